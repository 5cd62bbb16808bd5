/*
 * Matches when any opponent equity passes isMediumPlusHand or isMediumHand, which joins the good
 * and medium tiers; empty equities never match.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class OpponentHasMediumPlusHandOnFlopRule : Rule {
    private val name: String = "PostFlopOpponentHasMediumPlusHandOnFlop"
    override val weight: Float = -1f

    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return deckInfo.equities.any {
            HandStrength.isMediumPlusHand(it) || HandStrength.isMediumHand(it)
        }
    }

}
