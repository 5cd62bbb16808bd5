/*
 * Matches when at least one wrapped rule matches; an empty set never matches.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class AnyOfRule(private val rules: Set<Rule>) : Rule {
    private val name: String = "PostFlopCompoundAnyRule"
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo) = rules.any { it.matches(deckInfo) }
}
