/*
 * Pairs a hand combination with its out count, which HandStrength grades.
 */
package poker.rule

import app.poker.bot.Combination

data class EffectiveCombAndOutCount(
    val comb: Combination,
    val outCount: Float
)
