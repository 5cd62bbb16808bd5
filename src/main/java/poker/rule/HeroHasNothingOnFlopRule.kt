/*
 * Matches when HandStrength.isWeakHand holds for the hero's equity, which also requires outCount
 * below 7.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class HeroHasNothingOnFlopRule : Rule {
    private val name: String = "PostFlopHeroHasNothingOnFlop"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return HandStrength.isWeakHand(deckInfo.equity)
    }

}
