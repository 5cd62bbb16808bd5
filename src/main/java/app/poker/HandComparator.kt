/*
 * Ranks two combinations, first by hand rank title and then by card ranks position by position.
 */
package app.poker

object HandComparator {

    /**
     * Weakest to strongest, so a higher index means a stronger title; the check fails at load if
     * any HandRank is missing, so indexOf never returns -1.
     */
    private val RANK_ORDER = listOf(
        HandRank.HIGH_CARD,
        HandRank.PAIR,
        HandRank.TWO_PAIR,
        HandRank.THREE_OF_A_KIND,
        HandRank.STRAIGHT,
        HandRank.FLUSH,
        HandRank.FULL_HOUSE,
        HandRank.FOUR_OF_A_KIND,
        HandRank.STRAIGHT_FLUSH,
        HandRank.ROYAL_FLUSH,
    ).also { list ->
        // every hand rank must have a place in the order
        check(HandRank.values().all { handRank -> list.contains(handRank) })
    }

    /**
     * For example, PAIR (index 1) against FLUSH (index 5) returns SECOND without looking at the
     * card ranks.
     */
    fun compare(first: Combination, second: Combination): HandComparison {
        val leftTitle = RANK_ORDER.indexOf(first.title)
        val rightTitle = RANK_ORDER.indexOf(second.title)
        if (leftTitle > rightTitle)
            return HandComparison.FIRST
        else if (rightTitle > leftTitle)
            return HandComparison.SECOND
        // Only the shared prefix is compared, so lists that match up to the shorter length give
        // EQUAL even if their sizes differ.
        val size = if (first.ranks.size < second.ranks.size) first.ranks.size else second.ranks.size
        for (i in 0..<size) {
            val leftRank = first.ranks[i]
            val rightRank = second.ranks[i]
            if (leftRank > rightRank)
                return HandComparison.FIRST
            else if (rightRank > leftRank)
                return HandComparison.SECOND
        }
        return HandComparison.EQUAL
    }

}
