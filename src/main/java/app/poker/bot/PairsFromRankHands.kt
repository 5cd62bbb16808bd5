/*
 * A PairRangeHands from minRank up to ACE, exposing only its hand set.
 */
package app.poker.bot

import poker.CardRank

internal class PairsFromRankHands(minRank: CardRank) : HandRange {
    override val hands: Set<Hand> = PairRangeHands(minRank = minRank, maxRank = CardRank.ACE).hands

    override fun toString(): String = hands.toString()
}
