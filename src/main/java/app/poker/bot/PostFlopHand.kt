/*
 * Immutable value holding a Combination with a fractional outCount, compared by both.
 */
package app.poker.bot

data class PostFlopHand(
    val effectiveCombination: Combination,
    val outCount: Float
)
