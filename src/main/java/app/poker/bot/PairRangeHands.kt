/*
 * Unites the RankHandRange hands of every CardRank from minRank through maxRank inclusive.
 */
package app.poker.bot

import poker.CardRank

internal class PairRangeHands(minRank: CardRank, maxRank: CardRank) : HandRange {

    override val hands: Set<Hand> = run {
        mutableSetOf<Hand>().also { set ->
            CardRank.values().filter { it in minRank..maxRank }
                .forEach { set.addAll(RankHandRange(it).hands) }
        }.toSet()
    }

    override fun toString(): String = hands.toString()

    /**
     * This runs after hands is built, so a reversed range yields an empty set and then throws.
     */
    init {
        check(maxRank >= minRank)
    }
}
