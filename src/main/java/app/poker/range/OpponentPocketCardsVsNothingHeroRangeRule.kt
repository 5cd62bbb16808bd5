/*
 * Three-way rule for weak hero hands. A hand outside heroRange gives CAN_NOT_CHECK. Otherwise the
 * result is PASS if at least one other seat holds a hand from opponentRange, and NOT_PASS if none
 * does. Both ranges are parsed once in the companion object and shared by every instance.
 */
package app.poker.range

import app.holdem.CardDealer
import app.holdem.CheckResult
import app.poker.bot.Hand
import app.poker.bot.HandRange
import app.poker.bot.RangeParser

class OpponentPocketCardsVsNothingHeroRangeRule : OpponentRangeRule {
    private val name: String = "OpponentPocketCardsVsNothingHeroRangeRule"
    override val frequency: Float = 0.5f

    private companion object {
        private val heroRange: HandRange = RangeParser.parse(ranges = "K8s-K2s, Q8s-Q2s, J8s-J2s, T8s-T2s, 97s-92s, 86s-82s, 75s-72s, 64s-62s, 53s-52s, 42s+, 32s, K8o-K2o, Q8o-Q2o, J8o-J2o, T8o-T2o, 92o+, 82o+, 72o+, 62o+, 52o+, 42o+, 32o")
        private val opponentRange: HandRange = RangeParser.parse(ranges = "TT-55, AJs-A7s, KTs+, QTs+, JTs, AJo-A8o, KTo+, QTo+, JTo")
    }

    override fun decide(cardDealer: CardDealer, heroIndex: Int): CheckResult {
        val handOnHand: Hand = cardDealer.pairs[heroIndex]
        // Keeps every seat except heroIndex, in order: with three pairs and heroIndex 1 the
        // opponents are seats 0 and 2. With a single pair the list is empty, so any() is false and
        // the result is NOT_PASS.
        val pocketCardsOfOpponents: List<Hand> = cardDealer.pairs.withIndex().filter { it.index != heroIndex }.map { it.value }
        return if (heroRange.hands.contains(handOnHand)) {
            if (pocketCardsOfOpponents.any { opponentRange.hands.contains(it) }) {
                CheckResult.PASS
            } else {
                CheckResult.NOT_PASS
            }
        } else {
            CheckResult.CAN_NOT_CHECK
        }
    }
}
