/*
 * Gathers range matrices in a set, and combine() unions all their hands into one CombinedRange.
 */
package app.poker.bot

class RangeSetBuilder {
    private val ranges = mutableSetOf<RangeMatrix>()

    fun add(range: RangeMatrix) {
        ranges.add(range)
    }

    fun combine(): RangeMatrix {
        val set = mutableSetOf<PocketCards>()
        ranges.forEach {
            set.addAll(it.hands)
        }
        return CombinedRange(set)
    }

}
