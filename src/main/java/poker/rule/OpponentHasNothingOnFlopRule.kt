/*
 * Matches when every opponent equity is weak; with no opponent entries, all returns true, so it
 * matches.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class OpponentHasNothingOnFlopRule : Rule {
    private val name: String = "PostFlopOpponentHasNothingOnFlop"
    override val weight: Float = -1f

    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return deckInfo.equities.all { HandStrength.isWeakHand(it) }
    }

}
