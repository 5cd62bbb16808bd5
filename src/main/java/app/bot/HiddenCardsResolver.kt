/*
 * Turns a card source into a fresh deck: for known cards, a ShuffledDeck of every card except
 * CARD_UNKNOWN and those already known; a ShuffledDeck is copied; any other source throws
 * IllegalArgumentException.
 */
package app.bot

import app.holdem.KnownCardsSource
import app.poker.game.CardSource
import app.poker.game.CardSourceDecorator
import app.poker.game.ShuffledDeck
import com.dorvato.poker.model.common.game.Card

class HiddenCardsResolver : CardSourceDecorator {
    override fun decorate(source: CardSource): CardSource = when (source) {
        is KnownCardsSource -> source.getKnownCards()
            .let { known ->
                Card.values()
                    .filter { c -> c != Card.CARD_UNKNOWN && !known.contains(c) }
                    .let(::ShuffledDeck)
            }
        is ShuffledDeck -> source.copy()
        else -> throw IllegalArgumentException()
    }
}
