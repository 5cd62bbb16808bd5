/*
 * Matches when the hero holds a medium-or-better hand and at least one opponent does too; the
 * opponent check runs only if the hero check passes.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class PostFlopBigPotRule : Rule {
    private val heroRule: HeroHasMediumHandPlusOnFlopRule = HeroHasMediumHandPlusOnFlopRule()
    private val opponentRule: OpponentHasMediumPlusHandOnFlopRule = OpponentHasMediumPlusHandOnFlopRule()
    private val name: String = "PostFlopBigPotRule"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return heroRule.matches(deckInfo) && opponentRule.matches(deckInfo)
    }

}
