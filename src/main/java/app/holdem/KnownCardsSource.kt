/*
 * Extends CardSource with getKnownCards, the cards dealt so far, as BotStrategy supplies them.
 */
package app.holdem

import app.poker.game.CardSource
import com.dorvato.poker.model.common.game.Card

/**
 * A card source that knows which cards it has already dealt; a preview copy of the hand draws
 * from the other cards.
 */
interface KnownCardsSource : CardSource {
    fun getKnownCards(): Collection<Card>
}
