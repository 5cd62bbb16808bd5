/*
 * Sorts an EffectiveCombAndOutCount into tiers by comparing its combination with PAIR_TOP and
 * PAIR_LOW through HandEvaluator and testing outCount against 7; the rule classes apply these
 * checks to the hero and to each opponent.
 */
package poker.rule

import app.poker.bot.Combination
import app.poker.bot.Combination.PAIR_LOW
import app.poker.bot.Combination.PAIR_TOP
import app.poker.bot.ComparisonResult
import app.poker.bot.HandEvaluator

object HandStrength {
    @JvmStatic
    fun isStrongHand(hand: EffectiveCombAndOutCount): Boolean {
        return hand.outCount >= 7f
    }

    @JvmStatic
    fun isMediumPlusHand(hand: EffectiveCombAndOutCount): Boolean {
        return (hasTopPair(hand) || isStrongHand(hand))
    }

    @JvmStatic
    fun hasTopPair(hand: EffectiveCombAndOutCount): Boolean {
        return (HandEvaluator.compareCombinations(hand.comb, PAIR_TOP) !== ComparisonResult.SECOND)
    }

    @JvmStatic
    fun isMediumHand(hand: EffectiveCombAndOutCount): Boolean {
        // Never overlaps isMediumPlusHand: the PAIR_TOP test is the exact negation of hasTopPair,
        // and outCount < 7 excludes isStrongHand, so 6.5 can pass while 7.0 cannot.
        return (HandEvaluator.compareCombinations(hand.comb, PAIR_LOW) !== ComparisonResult.SECOND
                && (HandEvaluator.compareCombinations(hand.comb, PAIR_TOP) === ComparisonResult.SECOND)
                && hand.outCount < 7f)
    }

    @JvmStatic
    fun isWeakHand(hand: EffectiveCombAndOutCount): Boolean {
        return (HandEvaluator.compareCombinations(hand.comb, PAIR_LOW) === ComparisonResult.SECOND
                && hand.outCount < 7f)
    }
}
