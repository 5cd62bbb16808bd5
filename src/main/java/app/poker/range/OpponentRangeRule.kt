/*
 * A deal condition: decide looks at the dealer's cards for the hero at heroIndex and returns a
 * CheckResult.
 */
package app.poker.range

import app.holdem.CardDealer
import app.holdem.CheckResult

/**
 * A condition on the pre-flop deal between the hero's pocket cards and the opponents'.
 * [frequency] is how often the rule is applied.
 */
interface OpponentRangeRule {
    val frequency: Float

    fun decide(cardDealer: CardDealer, heroIndex: Int): CheckResult
}
