/*
 * Subclasses build their default tree once, at construction, out of four WeightHolder objects.
 * Every node given a holder reads that same object, so setWeights retunes existing trees without
 * rebuilding them. group turns triples of weight, rule and optional nested group into a
 * WeightedRuleGroup, and pair is the two-leaf case built on the third and fourth holders.
 */
package deck

import app.deck.WeightHolder
import app.deck.WeightedRuleGroup
import poker.rule.AlwaysTrueRule
import poker.rule.HeroHasGoodHandOnFlopRule
import poker.rule.HeroHasMediumHandOnFlopRule
import poker.rule.HeroHasMediumHandPlusOnFlopRule
import poker.rule.HeroHasNothingOnFlopRule
import poker.rule.HeroLoseRule
import poker.rule.HeroWinRule
import poker.rule.NoBadBeatAgainstHeroRule
import poker.rule.OpponentHasGoodHandOnFlopRule
import poker.rule.OpponentHasMediumHandOnFlopRule
import poker.rule.OpponentHasMediumPlusHandOnFlopRule
import poker.rule.OpponentHasNothingOnFlopRule
import poker.rule.PostFlopBigPotRule
import poker.rule.Rule
import poker.rule.SmallPotRule

/**
 * The rules a post-flop deal is drawn by, as a tree of weighted choices. [default] is used while
 * the hero and an opponent can still bet; [fallback] when the hero or everyone else is all-in.
 * The four weights are two pairs: the first pair weighs the choice at the top level, the second the
 * choice one level down.
 */
abstract class DeckRuleTree(w1: Float, w2: Float, w3: Float, w4: Float) {
    /**
     * Protected so subclasses can pass them to group; one holder may sit in several nodes of the
     * same tree.
     */
    protected val first = WeightHolder(w1)
    protected val second = WeightHolder(w2)
    protected val third = WeightHolder(w3)
    protected val fourth = WeightHolder(w4)

    /**
     * Subclasses set this in their property initialisers, which run after this constructor, so the
     * four holders already exist when it is built.
     */
    abstract val default: WeightedRuleGroup

    /** The hero either wins or loses the showdown, by the second pair of weights. */
    private val showdown: WeightedRuleGroup by lazy { pair(HeroWinRule(), HeroLoseRule()) }

    /**
     * showdown is lazy, so it is built on the first fallback call; subclasses that override
     * fallback never build it.
     */
    open fun fallback(): WeightedRuleGroup = showdown

    fun setWeights(w1: Float, w2: Float, w3: Float, w4: Float) {
        first.value = w1
        second.value = w2
        third.value = w3
        fourth.value = w4
    }

    /**
     * Entries are added in the order given, and a null nested group makes that entry a leaf.
     */
    protected fun group(vararg entries: Triple<WeightHolder, Rule, WeightedRuleGroup?>): WeightedRuleGroup =
        WeightedRuleGroup.Builder().apply {
            entries.forEach { (weight, rule, nested) -> addWeightHolder(weight, rule, nested) }
        }.build()

    /**
     * Both leaves always take the third and fourth holders, so every pair in one tree, on any
     * branch, shares the same split.
     */
    protected fun pair(firstRule: Rule, secondRule: Rule): WeightedRuleGroup =
        group(Triple(third, firstRule, null), Triple(fourth, secondRule, null))
}

/** The hero gets a hand on the flop or not; then wins or loses with it, or meets a hand or not. */
class ClassicRule(w1: Float, w2: Float, w3: Float, w4: Float) : DeckRuleTree(w1, w2, w3, w4) {
    /**
     * Both branches use pair, so the hero's win or lose split and the opponent's nothing or
     * medium-plus split move together with the third and fourth weights.
     */
    override val default: WeightedRuleGroup = group(
        Triple(first, HeroHasMediumHandPlusOnFlopRule(), pair(HeroWinRule(), HeroLoseRule())),
        Triple(second, HeroHasNothingOnFlopRule(), pair(OpponentHasNothingOnFlopRule(), OpponentHasMediumPlusHandOnFlopRule()))
    )
}

/** Any deal: the weights change nothing. */
class RandomRule(w1: Float, w2: Float, w3: Float, w4: Float) : DeckRuleTree(w1, w2, w3, w4) {
    /**
     * A single always-true rule under a fixed weight of 1 serves both as default and as fallback.
     */
    private val any: WeightedRuleGroup = WeightedRuleGroup.Builder().addWithWeight(1f, AlwaysTrueRule("PostFlopRandom"), null).build()
    override val default: WeightedRuleGroup = any

    override fun fallback(): WeightedRuleGroup = any
}

/** Big pots that the hero wins or loses, or small pots. */
class RollerCoasterRule(w1: Float, w2: Float, w3: Float, w4: Float) : DeckRuleTree(w1, w2, w3, w4) {
    /**
     * A small pot ends the choice with no nested group, so only big pots go on to the win or lose
     * split.
     */
    override val default: WeightedRuleGroup = group(
        Triple(first, PostFlopBigPotRule(), pair(HeroWinRule(), HeroLoseRule())),
        Triple(second, SmallPotRule(), null)
    )
}

/** A good hand meets a medium or a good one; a medium hand is spared bad beats. */
class GoodEqualsMidRule(w1: Float, w2: Float, w3: Float, w4: Float) : DeckRuleTree(w1, w2, w3, w4) {
    /**
     * The medium branch's second leaf is an always-true rule, so when the fourth weight picks it,
     * any deal passes.
     */
    override val default: WeightedRuleGroup = group(
        Triple(first, HeroHasGoodHandOnFlopRule(), pair(OpponentHasMediumHandOnFlopRule(), OpponentHasGoodHandOnFlopRule())),
        Triple(second, HeroHasMediumHandOnFlopRule(), pair(NoBadBeatAgainstHeroRule(), AlwaysTrueRule("PostFlopAny")))
    )
}
