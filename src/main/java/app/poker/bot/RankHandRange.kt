/*
 * Builds the range of every pocket pair of one rank by delegating to pairCombos. The when has no
 * else, so it maps each CardRank value to its own pairs.
 */
package app.poker.bot

import poker.CardRank
import poker.CardRank.*

class RankHandRange(rank: CardRank) : HandRange {
    override val hands: Set<Hand> = when (rank) {
        TWO -> pairCombos(TWO)
        THREE -> pairCombos(THREE)
        FOUR -> pairCombos(FOUR)
        FIVE -> pairCombos(FIVE)
        SIX -> pairCombos(SIX)
        SEVEN -> pairCombos(SEVEN)
        EIGHT -> pairCombos(EIGHT)
        NINE -> pairCombos(NINE)
        TEN -> pairCombos(TEN)
        JACK -> pairCombos(JACK)
        QUEEN -> pairCombos(QUEEN)
        KING -> pairCombos(KING)
        ACE -> pairCombos(ACE)
    }

    override fun toString(): String {
        // Prints the set's own string form, listing hands in the order pairCombos added them.
        return "$hands"
    }
}
