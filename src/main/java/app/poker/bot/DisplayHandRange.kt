package app.poker.bot

/**
 * Same shape as SetHandRange, but it prints its contents.
 */
class DisplayHandRange(override val hands: Set<Any>) : HandRange {
  /**
   * Lists the hands in the set's own iteration order.
   */
  override fun toString(): String = hands.toString()
}
