/*
 * Wraps a given hand set as a HandRange, printing that set's string.
 */
package app.poker.bot

class MergedHandRange(override val hands: Set<Hand>) : HandRange {
  override fun toString(): String = hands.toString()
}
