/*
 * A HandRange that only holds the hand set passed to it.
 */
package app.poker.bot

class SetHandRange(override val hands: Set<Hand>) :HandRange
