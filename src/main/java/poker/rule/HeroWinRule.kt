/*
 * Matches only when HandComparator ranks outsHand FIRST against every entry of allBestHands, so a
 * tie fails and an empty list matches.
 */
package poker.rule

import app.deck.PlayerDeckInfo
import app.poker.HandComparator
import app.poker.HandComparison

class HeroWinRule : Rule {
    private val name: String = "PostFlopHeroWin"
    override val weight: Float = -1f

    override fun matches(deckInfo: PlayerDeckInfo): Boolean =
        deckInfo.allBestHands.all { HandComparator.compare(deckInfo.outsHand, it) == HandComparison.FIRST }
}
