/*
 * A fixed deal. drawCard walks the deck from its start, so the first five draws match
 * getCommunityCards and the first three match getDeadCards. The deck must hold at least five
 * cards.
 */
package app.holdem

import app.poker.bot.Hand
import com.dorvato.poker.model.common.game.Card

/**
 * A deal as it stands before the flop: the seats' pocket cards (two each, in seat order) and the
 * undealt cards, whose first five make the board in order.
 */
class PreFlopDealState(private val deck: List<Card>, allPocketCards: List<Card>) : DealState {
    /**
     * Pairs pocket cards in order. An odd count leaves a one-card chunk, and it[1] then throws.
     */
    private val playerCards = allPocketCards.chunked(2) { Hand(it[0], it[1]) }
    private var next = 0

    override fun drawCard(): Card = deck[next++]

    override fun getPlayerCards(): List<Hand> = playerCards

    /** The five board cards. */
    override fun getCommunityCards(): List<Card> = deck.subList(0, 5)

    /** The flop. */
    override fun getDeadCards(): List<Card> = deck.subList(0, 3)
}
