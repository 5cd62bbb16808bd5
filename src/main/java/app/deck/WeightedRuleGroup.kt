/*
 * Collects weighted rules through a Builder, then builds RuleWeight entries that share one list of
 * all weight holders. Each entry's relative weight is its holder's value divided by that list's
 * sum.
 */
package app.deck

import app.holdem.DefaultProbabilityAdjuster
import app.holdem.ProbabilityAdjuster
import poker.rule.Rule

class WeightedRuleGroup private constructor(val adjuster: ProbabilityAdjuster, val entries: Set<RuleWeight>) {

    class Builder {
        /**
         * Keeps insertion order, and an entry equal to one already added is not stored again.
         */
        private val entries = LinkedHashSet<WeightEntry>()
        private var adjuster: ProbabilityAdjuster? = null

        fun addWithWeight(weight: Float, rule: Rule, nestedRuleGroup: WeightedRuleGroup?): Builder {
            return addWeightHolder(ConstantWeightHolder(weight), rule, nestedRuleGroup)
        }

        fun addWeightHolder(weightHolder: WeightHolder, rule: Rule, nestedRuleGroup: WeightedRuleGroup?): Builder {
            entries.add(WeightEntry(weightHolder, rule, nestedRuleGroup))
            return this
        }

        fun setAdjuster(probabilityAdjuster: ProbabilityAdjuster): Builder {
            adjuster = probabilityAdjuster
            return this
        }

        fun build(): WeightedRuleGroup {
            // The same list object is handed to every RuleWeight, so sums read live holder values.
            val allWeightHolders: List<WeightHolder> = entries.map { it.weightHolder }
            val set = entries.map {
                RuleWeight(allWeightHolders, it.weightHolder, it.rule, it.nestedRuleGroup)
            }.toSet()
            // Without setAdjuster, a DefaultProbabilityAdjuster is used.
            return WeightedRuleGroup(adjuster ?: DefaultProbabilityAdjuster(), set)
        }
    }
}
