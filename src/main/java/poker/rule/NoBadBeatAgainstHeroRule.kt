/*
 * Returns true when any of bestHands beats handStrength; otherwise it finds the top entry of
 * allBestHands and returns true if outsHand beats it or that entry's equity is strong.
 */
package poker.rule

import app.deck.PlayerDeckInfo
import app.poker.Combination
import app.poker.HandComparator
import app.poker.HandComparison
import poker.rule.HandStrength.isStrongHand

class NoBadBeatAgainstHeroRule : Rule {

    private val name: String = "PostFlopNoBadBeatAgainstHero"
    override val weight: Float = -1f

    override fun matches(deckInfo: PlayerDeckInfo): Boolean {
        for (best in deckInfo.bestHands) {
            if (HandComparator.compare(best, deckInfo.handStrength) === HandComparison.FIRST) {
                return true
            }
        }
        // equities is read at the same index as allBestHands, so it must hold an entry there; an
        // empty allBestHands throws from findBestIndex.
        val index = findBestIndex(deckInfo.allBestHands)
        return if (HandComparator.compare(deckInfo.outsHand, deckInfo.allBestHands[index]) === HandComparison.FIRST || isStrongHand(deckInfo.equities[index])) {
            true
        } else {
            false
        }
    }

    private companion object {
        /**
         * Keeps the earliest of tied hands, since only a FIRST result moves bestIndex: for [A, B,
         * C] where B beats A and C does not beat B, it returns 1.
         */
        private fun findBestIndex(list: List<Combination>): Int {
            check(list.isNotEmpty())
            var bestIndex = 0
            if (list.size != 1) {
                for (i in 1 until list.size) {
                    if (HandComparator.compare(list[i], list[bestIndex]) === HandComparison.FIRST) {
                        bestIndex = i
                    }
                }
            }
            return bestIndex
        }
    }
}
