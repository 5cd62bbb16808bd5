package app.deck

import poker.rule.Rule

class RuleWeight(private val allWeightHolders: List<WeightHolder>, private val ruleWeightHolder: WeightHolder,
                 val rule: Rule, val ruleGroup: WeightedRuleGroup?) {

    /** Calculates the relative weight of this rule and returns the value.  */
    val relativeWeight: Float get() {
        // Weights 1 and 3 give 0.25 and 0.75. A zero total gives NaN or infinity.
        val totalWeight = allWeightHolders.sumOf { it.value.toDouble() }
        return ruleWeightHolder.value / totalWeight.toFloat()
    }
}
