/*
 * Turns a comma-separated hand-range string into one RangeMatrix. Each part is sorted by whether
 * it holds '+', '-' or neither, mapped to a matching range object and added to a RangeSetBuilder,
 * whose combine() unions them. Rank characters go through rankOf and suit letters through
 * suitTypeOf.
 */
package app.poker.bot

import poker.CardRank

object RangeParser {
    private val validChars =
        setOf('2', '3', '4', '5', '6', '7', '8', '9', 'T', 'J', 'Q', 'K', 'A', 's', 'o', '+', '-', ',', ' ');

    /**
     * Parses comma-separated parts such as "QQ", "AKs", "77+" or "A5s-A2s" into one combined
     * range. A span is written from its high end down, as "77-22". A blank part or an unknown rank
     * character throws.
     */
    fun parse(ranges: String): RangeMatrix {
        // Only the exact string "random" skips parsing and returns the preset; any other text,
        // including "Random", goes through the part loop.
        if (ranges == "random") return PresetRanges.random()
        for (i in ranges.indices) {
            val c = ranges[i]
            validChars.contains(c)
        }
        val builder = RangeSetBuilder()
        // Parts are trimmed and deduplicated first, so "QQ, QQ" adds one range. The check throws
        // IllegalStateException on a blank part, such as the empty one after a trailing comma.
        ranges.split(",").map { it.trim() }.toSet().forEach q@{ part ->
            check(part.isNotBlank())
            // A '+' part must end in its only '+' and hold no '-'. Equal leading ranks give pairs,
            // so "77+" yields PairsFromRankHands(SEVEN); otherwise "A9s+" yields
            // SuitedKickerRangeHands(ACE, NINE, SUITED).
            if (part.contains('+')) {
                check(part.last() == '+')
                check(part.count { c -> c == '+' } == 1)
                check(!part.contains('-'))
                val r1 = rankOf(part[0]);
                val r2 = rankOf(part[1]);
                if (r1 == r2) {
                    builder.add(PairsFromRankHands(r1))
                    return@q
                }
                val st = part.suitTypeOf()
                builder.add(SuitedKickerRangeHands(r1, r2, st))
                return@q
            }
            // For a pair start, PairRangeHands gets p2's first rank, then p1's rank. Otherwise
            // SuitedRangeHands gets p1[0], p2[1], p1[1]: "A5s-A2s" gives A, 2, 5.
            if (part.contains('-')) {
                check(part.count { c -> c == '-' } == 1)
                check(!part.contains('+'))
                val parts = part.split('-')
                val p1 = parts[0];
                val p2 = parts[1];
                // Only p1's two ranks decide the pair case, and only p2's first character is read
                // for it.
                if (rankOf(p1[0]) == rankOf(p1[1])) {
                    builder.add((PairRangeHands(rankOf(p2[0]), rankOf(p1[0]))))
                    return@q
                }
                // The suit mode is taken from the whole part, so "A5s-A2s" is SUITED.
                val st = part.suitTypeOf();
                builder.add(
                    SuitedRangeHands(
                        rankOf(p1[0]),
                        rankOf(p2[1]),
                        rankOf(p1[1]),
                        st
                    )
                )
                return@q
            }
            // With neither '+' nor '-', a part needs at least two characters. "QQ" gives
            // RankHandRange(QUEEN), "AKo" gives RankPairRange(ACE, KING, OFF_SUITED) and "AK"
            // gives ALL_SUITED.
            val r1 = rankOf(part[0])
            val r2 = rankOf(part[1])
            if (r1 == (r2)) {
                builder.add((RankHandRange(r1)))
                return@q
            }
            val st = part.suitTypeOf()
            builder.add(RankPairRange(r1, r2, st))
        }
        return builder.combine()
    }

    /**
     * 's' is checked first, so a string holding both letters counts as SUITED; with neither letter
     * the mode is ALL_SUITED.
     */
    private fun String.suitTypeOf(): SuitedMode {
        if (contains('s')) return SuitedMode.SUITED
        return if (contains('o')) {
            SuitedMode.OFF_SUITED
        } else SuitedMode.ALL_SUITED
    }

    /**
     * Only the digits 2 to 9 and the uppercase letters T, J, Q, K and A map to a rank; anything
     * else, such as 't', throws IllegalStateException from error.
     */
    private fun rankOf(c: Char): CardRank {
        when (c) {
            '2' -> return CardRank.TWO;
            '3' -> return CardRank.THREE;
            '4' -> return CardRank.FOUR;
            '5' -> return CardRank.FIVE;
            '6' -> return CardRank.SIX;
            '7' -> return CardRank.SEVEN;
            '8' -> return CardRank.EIGHT;
            '9' -> return CardRank.NINE;
            'T' -> return CardRank.TEN;
            'J' -> return CardRank.JACK;
            'Q' -> return CardRank.QUEEN;
            'K' -> return CardRank.KING;
            'A' -> return CardRank.ACE;
            else -> error("")
        }
    }
}
