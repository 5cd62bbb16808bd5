/*
 * Declares DeckRule as another name for Rule, plus the open weight holder and its subclass.
 */
package app.deck

import poker.rule.Rule

typealias DeckRule = Rule

/** The weight of one entry of a [WeightedRuleGroup]; a tree may change it between deals. */
open class WeightHolder(var value: Float)

class ConstantWeightHolder(value: Float) : WeightHolder(value)
