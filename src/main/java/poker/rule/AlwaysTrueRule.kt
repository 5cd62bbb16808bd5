/*
 * Rule that matches every deck info and prints as its given name.
 */
package poker.rule

import app.deck.PlayerDeckInfo

class AlwaysTrueRule(val name: String) : Rule {
    override val weight: Float = -1f
    override fun matches(deckInfo: PlayerDeckInfo) = true
    override fun toString() = name
}
