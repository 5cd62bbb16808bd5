/*
 * Matches when HandStrength.isMediumPlusHand holds for the hero's equity, that is hasTopPair or
 * isStrongHand.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class HeroHasGoodHandOnFlopRule : Rule {
    private val name: String = "PostFlopHeroHasGoodHandOnFlop"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return HandStrength.isMediumPlusHand(deckInfo.equity)
    }

}
