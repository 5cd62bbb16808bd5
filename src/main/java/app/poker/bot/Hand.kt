/*
 * Holds an unordered pair of cards for range lookups. equals accepts either order, and hashCode
 * sums the two hashes so that both orders hash alike.
 */
package app.poker.bot

import com.dorvato.poker.model.common.game.Card

/**
 * Two pocket cards. Equality ignores their order, so a dealt hand matches the same combo built
 * high-low by the range classes.
 */
class Hand(val first: Card, val second: Card) {

    val cards: Collection<Card>
        get() = listOf(first, second)

    override fun equals(other: Any?): Boolean =
        other is Hand && ((first == other.first && second == other.second) ||
            (first == other.second && second == other.first))

    /**
     * Addition commutes, so AK and KA get the same hash, which keeps hash-set lookups consistent
     * with equals.
     */
    override fun hashCode(): Int = first.hashCode() + second.hashCode()

    override fun toString(): String = "$first$second"
}

/**
 * Bot code's name for a two-card hand.
 */
typealias PocketCards = Hand
