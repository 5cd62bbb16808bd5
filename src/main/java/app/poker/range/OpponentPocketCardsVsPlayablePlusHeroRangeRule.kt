/*
 * Same three-way check as the other opponent rules, using a broad hero range of pairs, suited
 * connectors and high cards. A hand outside it gives CAN_NOT_CHECK, and otherwise the result is
 * PASS when any other seat holds a hand from opponentRange. Ranges are parsed once per class in
 * the companion object.
 */
package app.poker.range

import app.holdem.CardDealer
import app.holdem.CheckResult
import app.poker.bot.Hand
import app.poker.bot.HandRange
import app.poker.bot.RangeParser

class OpponentPocketCardsVsPlayablePlusHeroRangeRule : OpponentRangeRule {
    private val name: String = "OpponentPocketCardsVsPlayablePlusHeroRangeRule"
    override val frequency: Float = 0.95f

    private companion object {
        private val heroRange: HandRange = RangeParser.parse(ranges = "22+, A2s+, K9s+, Q9s+, J9s+, T9s, 98s, 87s, 76s, 65s, 54s, A2o+, K9o+, Q9o+, J9o+, T9o")
        private val opponentRange: HandRange = RangeParser.parse(ranges = "TT-55, AJs-A7s, KTs+, QTs+, JTs, AJo-A8o, KTo+, QTo+, JTo")
    }

    override fun decide(cardDealer: CardDealer, heroIndex: Int): CheckResult {
        // An index outside pairs throws here, before either range is consulted.
        val handOnHand: Hand = cardDealer.pairs[heroIndex]
        val pocketCardsOfOpponents: List<Hand> = cardDealer.pairs.withIndex().filter { it.index != heroIndex }.map { it.value }
        return if (heroRange.hands.contains(handOnHand)) {
            // A single matching opponent is enough, and any() stops at the first match; no
            // opponents at all give NOT_PASS.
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
