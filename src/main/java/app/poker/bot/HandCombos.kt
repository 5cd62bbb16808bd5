/*
 * Expands ranks into the concrete two-card hands they denote, skipping the unknown card and
 * returning sets that keep insertion order.
 */
package app.poker.bot

import app.poker.bot.SuitedMode.ALL_SUITED
import app.poker.bot.SuitedMode.OFF_SUITED
import app.poker.bot.SuitedMode.SUITED
import com.dorvato.poker.model.common.game.Card
import poker.CardRank

fun combosFor(
    firstCardRank: CardRank,
    secondCardRank: CardRank,
    suitedMode: SuitedMode
): Set<Hand> {

    val set = LinkedHashSet<Hand>()

    val firstCards = Card
        .values()
        .filterNot { it == Card.CARD_UNKNOWN }
        .filter { it.rank == firstCardRank }

    val secondCards = Card
        .values()
        .filterNot { it == Card.CARD_UNKNOWN }
        .filter { it.rank == secondCardRank }

    // Each card of the first rank is paired with each card of the second. With four suits per
    // rank, two distinct ranks give 4 suited, 12 offsuit or 16 hands in all.
    firstCards.forEach { card1 ->
        secondCards.forEach { card2 ->
            when (suitedMode) {
                SUITED -> if (card1.suit == card2.suit) set.add(Hand(card1, card2))
                OFF_SUITED -> if (card1.suit != card2.suit) set.add(Hand(card1, card2))
                ALL_SUITED -> set.add(Hand(card1, card2))
                else -> throw IllegalStateException("")
            }
        }
    }

    return set.toSet()
}

// All pairs of distinct cards of the given rank.
fun pairCombos(rank: CardRank): Set<Hand> {
    val pairCards = Card
        .values()
        .filterNot { it == Card.CARD_UNKNOWN }
        .filter { it.rank == rank }

    val pairs = LinkedHashSet<Hand>()

    for (i in pairCards.indices) {
        // Starting j after i takes each unordered pair once and never pairs a card with itself, so
        // four cards of a rank yield six hands.
        for (j in i + 1 until pairCards.size) {
            pairs.add(Hand(pairCards[i], pairCards[j]))
        }
    }

    return pairs.toSet()
}
