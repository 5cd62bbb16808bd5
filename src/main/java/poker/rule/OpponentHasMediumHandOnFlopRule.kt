/*
 * Matches when some opponent is medium but none reaches isMediumPlusHand, so one good opponent
 * hand overrides medium ones; empty equities gives false.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class OpponentHasMediumHandOnFlopRule : Rule {
    private val name: String = "PostFlopOpponentHasMediumHandOnFlop"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return if (deckInfo.equities.any { HandStrength.isMediumPlusHand(it) }) {
            false
        } else {
            deckInfo.equities.any { HandStrength.isMediumHand(it) }
        }
    }

}
