/*
 * Matches when the hero's equity passes either the medium or the good-hand rule, delegating both
 * checks to one AnyOfRule built per instance.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class HeroHasMediumHandPlusOnFlopRule : Rule {
    private val rule: AnyOfRule = AnyOfRule(setOf(HeroHasMediumHandOnFlopRule(), HeroHasGoodHandOnFlopRule()))
    private val name: String = "PostFlopHeroHasMediumHandPlusOnFlop"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return rule.matches(deckInfo)
    }

}
