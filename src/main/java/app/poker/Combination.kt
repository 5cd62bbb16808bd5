/*
 * Pairs a hand rank title with card ranks, which HandComparator compares in list order.
 */
package app.poker

import poker.CardRank

data class Combination(val title: HandRank, val ranks: List<CardRank>) {

}
