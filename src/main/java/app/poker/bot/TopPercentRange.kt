package app.poker.bot

import kotlin.math.ceil

class TopPercentRange(ranges: Set<Pair<HandRange, Float>>) {

    // Hands of all ranges, ranges with the highest weight first.
    private val hands: List<Hand> = ranges
        .sortedWith(WeightComparator())
        .flatMap { it.first.hands }

    fun subsetByPercent(percent: Float): HandRange {
        // percent is a fraction, and must stay in 0..1 or subList throws: 0.1 of 169 hands keeps
        // ceil(16.9) = 17.
        val handRangeSize = ceil(hands.size * percent).toInt()

        return SetHandRange(hands.subList(0, handRangeSize).toSet())
    }

    // Orders ranges by descending weight.
    class WeightComparator : Comparator<Pair<HandRange, Float>> {

        override fun compare(o1: Pair<HandRange, Float>, o2: Pair<HandRange, Float>): Int {
            return o2.second.compareTo(o1.second)
        }
    }
}
