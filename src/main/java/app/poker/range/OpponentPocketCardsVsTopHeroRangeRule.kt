/*
 * Narrowest hero-range variant of the three-way opponent check. The hero must hold a hand from
 * heroRange, otherwise the rule returns CAN_NOT_CHECK. Then PASS means some other seat holds a
 * hand from opponentRange, and NOT_PASS means none does. Both ranges are parsed once and shared.
 */
package app.poker.range

import app.holdem.CardDealer
import app.holdem.CheckResult
import app.poker.bot.Hand
import app.poker.bot.HandRange
import app.poker.bot.RangeParser

class OpponentPocketCardsVsTopHeroRangeRule : OpponentRangeRule {
    private val name: String = "OpponentPocketCardsVsTopHeroRangeRule"
    override val frequency: Float = 1.0f

    private companion object {
        private val heroRange: HandRange = RangeParser.parse("TT+, AQs+, AQo+")
        private val opponentRange: HandRange = RangeParser.parse(ranges = "55+, A7s+, KTs+, QTs+, JTs, A8o+, KTo+, QTo+, JTo")
    }

    override fun decide(cardDealer: CardDealer, heroIndex: Int): CheckResult {
        val handOnHand: Hand = cardDealer.pairs[heroIndex]
        // Opponents are all seats except heroIndex, in seat order; a table of one leaves this list
        // empty.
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
