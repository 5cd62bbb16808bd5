/*
 * Matches when HandComparator ranks the hero's outsHand SECOND against any entry of allBestHands;
 * an empty list never matches.
 */
package poker.rule

import app.deck.PlayerDeckInfo
import app.poker.HandComparator
import app.poker.HandComparison

class HeroLoseRule : Rule {
    private val name: String = "PostFlopHeroLose"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo): Boolean =
        deckInfo.allBestHands.any { HandComparator.compare(deckInfo.outsHand, it) == HandComparison.SECOND }
}
