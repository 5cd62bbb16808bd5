/*
 * Matches when any opponent equity passes isMediumPlusHand; an empty equities list never matches.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class OpponentHasGoodHandOnFlopRule : Rule {
    private val name: String = "PostFlopOpponentHasGoodHandOnFlop"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return deckInfo.equities.any { HandStrength.isMediumPlusHand(it) }
    }

}
