/*
 * Rule that returns PASS when the hero's pocket hand is in one fixed range and NOT_PASS otherwise,
 * so it never returns CAN_NOT_CHECK. Opponents' hands are never examined. The range is parsed once
 * in the companion object and shared by every instance.
 */
package app.poker.range

import app.holdem.CardDealer
import app.holdem.CheckResult
import app.poker.bot.Hand
import app.poker.bot.HandRange
import app.poker.bot.RangeParser

class OpponentPocketCardsVsLooseHeroRangeRule : OpponentRangeRule {
    override val frequency: Float = 0.4f

    private companion object {
        private val range: HandRange = RangeParser.parse(ranges = "77+, A7s+, KTs+, QTs+, JTs, T9s, A9o+, KTo+, QTo+, JTo")
    }

    override fun decide(cardDealer: CardDealer, heroIndex: Int): CheckResult {
        val handOnHand: Hand = cardDealer.pairs[heroIndex]
        return if (range.hands.contains(handOnHand)) {
            CheckResult.PASS
        } else {
            CheckResult.NOT_PASS
        }
    }
}
