/*
 * ThreadedTask tries rules in list order and counts consecutive matches.
 */
package poker.rule

import app.deck.PlayerDeckInfo

/**
 * A condition on a generated post-flop deal, seen from one player (the hero).
 */
interface Rule {
    val weight: Float

    fun matches(deckInfo: PlayerDeckInfo): Boolean
}
