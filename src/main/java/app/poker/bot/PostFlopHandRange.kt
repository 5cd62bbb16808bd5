/*
 * A post-flop range filter. A hand matches when its effective combination's position in
 * combinationOrder lies within the bounds and its out count lies within the potential bounds.
 */
package app.poker.bot

/**
 * Bounds are inclusive and follow combinationOrder, not enum order. Defaults accept any
 * combination with a non-negative out count. A minComb placed after maxComb matches nothing.
 */
data class PostFlopHandRange(
    val minComb: Combination = combinationOrder.first(),
    val maxCombination: Combination = combinationOrder.last(),
    val minPotential: Float = 0f,
    val maxPotential: Float = Float.MAX_VALUE
) : PostFlopHandFilter {

    override fun matches(postFlopHand: PostFlopHand): Boolean {
        // indexOf gives -1 for a combination missing from combinationOrder.
        val minCombIndex = combinationOrder.indexOf(minComb)
        val maxCombIndex = combinationOrder.indexOf(maxCombination)
        val currentCombIndex = combinationOrder.indexOf(postFlopHand.effectiveCombination)

        return when {
            // Example: bounds at positions 2 and 5 reject a hand at position 6 here, before
            // potential is looked at.
            currentCombIndex !in minCombIndex..maxCombIndex -> false
            postFlopHand.outCount !in minPotential..maxPotential -> false
            else -> true
        }
    }
}
