package app.poker.game

import com.dorvato.poker.model.common.game.Card

/**
 * One seat's hole cards, in deal order.
 */
typealias PocketCards = List<Card>
