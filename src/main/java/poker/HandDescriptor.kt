package poker

import app.poker.Combination

/**
 * Each entry in cards is nullable, so consumers must check each slot for an absent rank.
 */
data class HandDescriptor(
    val cards: List<CardRank?>,
    val combination: Combination
)
