/*
 * Value holder that bundles a post-flop deck rule tree with bot difficulty, expected results and a
 * model name.
 */
package gameplay

import deck.DeckRuleTree

data class GamePlayDescription(
    val postFlopDeckRuleTree: DeckRuleTree,
    val botDifficulty: Float,
    val expectedCashDiffInBB: Float,
    val expectedSngDiffInBuyin: Float,
    val gamePlayModel: String,
)
