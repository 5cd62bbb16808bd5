/*
 * Unites the RankPairRange hands that pair firstCardRank with each rank from secondCardMinRank
 * through secondCardMaxRank, all under one suitedMode.
 */
package app.poker.bot

import poker.CardRank

internal class SuitedRangeHands(
    firstCardRank: CardRank,
    secondCardMinRank: CardRank,
    secondCardMaxRank: CardRank,
    suitedMode: SuitedMode
) : HandRange {

    override val hands: Set<Hand> = mutableSetOf<Hand>().also { set ->
        val ranks = CardRank.values().filter {
            val result = it in secondCardMinRank..secondCardMaxRank
            result
        }
        ranks.forEach { set.addAll(RankPairRange(firstCardRank, it, suitedMode).hands) }
    }.toSet()

    override fun toString(): String = hands.toString()

    /**
     * Both checks run after hands is built; the second card must rank below the first, and its
     * bounds must not be reversed.
     */
    init {
        check(firstCardRank > secondCardMaxRank)
        check(secondCardMaxRank >= secondCardMinRank)
    }
}
