/*
 * Matches when HandStrength.isMediumHand holds for the hero's equity, which excludes every hand
 * HeroHasGoodHandOnFlopRule accepts.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class HeroHasMediumHandOnFlopRule : Rule {
    private val name: String = "PostFlopHeroHasMediumHandOnFlop"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return HandStrength.isMediumHand(deckInfo.equity)
    }

}
