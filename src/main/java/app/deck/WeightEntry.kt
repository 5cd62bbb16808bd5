/*
 * Holds one weight holder, its rule and an optional nested group until the group is built.
 */
package app.deck

import poker.rule.Rule

internal data class WeightEntry(val weightHolder: WeightHolder, val rule: Rule, val nestedRuleGroup: WeightedRuleGroup?)
