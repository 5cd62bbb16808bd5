/*
 * Builds the deal for one player. It picks a rule tree branch from the player statuses, walks it
 * to sample a chain of rules, and gives them to a threaded search for the best deck. It then
 * reports which rules held to each group's probability adjuster. Every instance shares the
 * companion's sampler and random source. Players not in the hand skip all this and get the
 * pre-flop deal unchanged.
 */
package app.deck

import app.abtest.SplitTestManager
import com.dorvato.poker.model.common.game.Card as ServerCard
import deck.DeckRuleTree as DeckGenerationRuleTree
import app.holdem.DealState
import app.holdem.PreFlopDealState
import app.holdem.ProbabilityAdjuster
import app.holdem.ProbabilityAdjusterResult
import parallel.ThreadedTaskGroup
import poker.table.PlayerState.PlayerStatus
import java.util.Random

class DeckGenerator(
    private val postFlopDeckGenerationRuleTree: DeckGenerationRuleTree,
) {

    fun generateDeck(
        preFlopDeckCards: List<ServerCard>,
        preFlopDeckAllPlayersPocketCards: List<ServerCard>,
        playerIndex: Int,
        playerStatuses: List<PlayerStatus>,
    ): DealState {
        return if (playerStatuses[playerIndex] == PlayerStatus.IN_GAME || playerStatuses[playerIndex] == PlayerStatus.NO_MONEY) {
            val isNoMoney = playerStatuses[playerIndex] == PlayerStatus.NO_MONEY
            // Looks only at other players still in the game; it is also true when none remain,
            // since all() on an empty sequence returns true.
            val isGamePlayOnlyWithNoMoneyPlayers =
                playerStatuses.asSequence().withIndex()
                    .filter { it.index != playerIndex }
                    .map { it.value }
                    .filter { it != PlayerStatus.OUT_OF_GAME }
                    .all { it == PlayerStatus.NO_MONEY }
            val rootGroup =
                if (isNoMoney || isGamePlayOnlyWithNoMoneyPlayers) postFlopDeckGenerationRuleTree.fallback()
                else postFlopDeckGenerationRuleTree.default
            // Sample count passed to the search: 2 under the split-test variant, otherwise 3 for
            // the fallback case and 200 for the default.
            val samples =
                if (SplitTestManager.getInstance()
                        .getVariant("GAME_PLAY_STYLE_2_TEST_NAME") == "SOFT_RANDOM"
                ) {
                    2
                } else {
                    if (isNoMoney || isGamePlayOnlyWithNoMoneyPlayers) 3 else 200
                }
            val deckResult =
                buildDeck(
                    rootGroup,
                    preFlopDeckCards,
                    preFlopDeckAllPlayersPocketCards,
                    playerIndex,
                    playerStatuses,
                    samples
                )
            applyResult(rootGroup, deckResult)
            return deckResult.deckInfo.deck
        } else {
            PreFlopDealState(preFlopDeckCards, preFlopDeckAllPlayersPocketCards)
        }
    }

    private fun buildDeck(
        root: WeightedRuleGroup,
        preflop: List<ServerCard>,
        allPocket: List<ServerCard>,
        playerIndex: Int,
        playerStatuses: List<PlayerStatus>,
        numSamples: Int,
    ): GenerateDeckResult {
        val sampledRules = collectRules(root)
        val threadGroup =
            ThreadedTaskGroup(150, sampledRules, preflop, allPocket, playerIndex, playerStatuses, numSamples)
        threadGroup.startAndAwait()
        val deckInfo = threadGroup.bestResult
        // The passed rules are the first bestScore sampled rules, so bestScore must lie between 0
        // and the sampled count or subList throws.
        return GenerateDeckResult(deckInfo, sampledRules.subList(0, threadGroup.bestScore))
    }

    private fun collectRules(group: WeightedRuleGroup): List<DeckRule> = sampler.walk(group)

    private fun applyResult(group: WeightedRuleGroup, result: GenerateDeckResult) {
        distributeRules(result.passedRules.toMutableList(), result.deckInfo, group)
    }

    /**
     * Walks the tree from group and reports each entry to the group's adjuster as matched or not.
     * While passed rules remain, the entry equal to the list's head matches and the head is
     * consumed; after that, entries match by testing the deck. The list is shared and shrinks
     * across the recursion.
     */
    private fun distributeRules(remainingRules: MutableList<DeckRule>, info: PlayerDeckInfo, group: WeightedRuleGroup) {
        val matchingRules = mutableSetOf<RuleWeight>()
        val nonMatchingRules = mutableSetOf<RuleWeight>()
        if (remainingRules.isNotEmpty()) {
            // Throws IllegalStateException if the next passed rule is not in this group, so the
            // passed rules must follow the tree path in order.
            check(group.entries.any { it.rule == remainingRules[0] })
            group.entries.forEach {
                if (it.rule == remainingRules[0]) matchingRules.add(it) else nonMatchingRules.add(it)
            }
            remainingRules.removeAt(0)
        } else {
            group.entries.forEach {
                if (it.rule.matches(info)) matchingRules.add(it) else nonMatchingRules.add(it)
            }
        }
        nonMatchingRules.forEach {
            group.adjuster.applyResult(
                it.rule,
                ProbabilityAdjusterResult(false, it.relativeWeight)
            )
        }
        matchingRules.forEach {
            group.adjuster.applyResult(
                it.rule,
                ProbabilityAdjusterResult(true, it.relativeWeight)
            )
        }
        val nextGroups = matchingRules.mapNotNull { it.ruleGroup }
        // Recurses into every matching entry's subgroup, so several branches can be visited once
        // the deck-testing phase starts.
        nextGroups.forEach { distributeRules(remainingRules, info, it) }
    }

    private class RuleSampler {
        /**
         * Starts at group and keeps picking one weighted entry, following its subgroup until an
         * entry has none; the result lists the rules in pick order.
         */
        fun walk(group: WeightedRuleGroup?): List<DeckRule> {
            val result = mutableListOf<DeckRule>()
            var nextGroup = group
            while (nextGroup != null) {
                val next = pickWeighted(nextGroup.adjuster, nextGroup.entries)
                nextGroup = next.ruleGroup
                result.add(next.rule)
            }
            return result
        }

        // Picks an entry with a chance proportional to its adjusted weight
        fun pickWeighted(
            adjuster: ProbabilityAdjuster,
            set: Set<RuleWeight>
        ): RuleWeight {
            val adjusted = set.associateWith { adjuster.adjustProbability(it.rule, it.relativeWeight) }
            // Example: adjusted weights 1 and 3 give a total of 4. A roll of 2.5 passes the first
            // running sum of 1 and stops at 4, picking the second entry. An empty set makes
            // first() throw.
            val value = random.nextFloat() * adjusted.values.sumOf { it.toDouble() }.toFloat()
            var t = 0f
            return adjusted.entries.first { (k, v) -> t += v; value <= t }.key
        }
    }

    private data class GenerateDeckResult(
        val deckInfo: PlayerDeckInfo,
        val passedRules: List<DeckRule>,
    )

    companion object {
        private val sampler = DeckGenerator.RuleSampler()
        private val random = Random()
    }
}
