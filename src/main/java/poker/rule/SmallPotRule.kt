/*
 * Never matches when the hero has top pair; otherwise it matches if the hero's hand is weak or
 * every opponent's is, including when there are no opponents.
 */
package poker.rule

import app.deck.PlayerDeckInfo
import poker.rule.HandStrength.isWeakHand

class SmallPotRule : Rule {
    private val name: String = "PostFlopSmallPot"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        return if (HandStrength.hasTopPair(deckInfo.equity)) {
            false
        } else {
            if (isWeakHand(deckInfo.equity)) {
                true
            } else {
                deckInfo.equities.all { isWeakHand(it) }
            }
        }
    }

}
