package app.poker.bot

/**
 * Bounds are inclusive and follow combinationOrder, not enum order. Defaults accept any
 * combination with a non-negative out count. A minComb placed after maxComb matches nothing.
 */
data class PostFlopHandRangeImpl(
    val minComb: Combination = combinationOrder.first(),
    val maxComb: Combination = combinationOrder.last(),
    val minOutCount: Float = 0f,
    val maxOutCount: Float = Float.MAX_VALUE
) : PostFlopHandFilter {

    override fun matches(postFlopHand: PostFlopHand): Boolean {
        val minCombIndex = combinationOrder.indexOf(minComb)
        val maxCombIndex = combinationOrder.indexOf(maxComb)
        val currentCombIndex = combinationOrder.indexOf(postFlopHand.effectiveCombination)

        return when {
            currentCombIndex !in minCombIndex..maxCombIndex -> false
            postFlopHand.outCount !in minOutCount..maxOutCount -> false
            else -> true
        }
    }
}
