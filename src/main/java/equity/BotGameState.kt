/*
 * Card values are mapped to Card constants and handed to EquityCalculator2 with the iteration
 * count.
 */
package equity

import bot.engine.EquityCalculator2
import com.dorvato.poker.model.common.game.Card

/**
 * Equity of a known hand against one random opponent hand, the unknown board dealt at random.
 */
object BotGameState {
    fun estimateEquity(handValues: IntArray, boardValues: IntArray, iterations: Int): Float =
        EquityCalculator2.calculateEquityRandom(cardsOf(handValues), cardsOf(boardValues), 1, iterations)

    /**
     * Scans every Card for each value; an unknown value makes first throw NoSuchElementException.
     */
    private fun cardsOf(values: IntArray): List<Card> = values.map { value -> Card.values().first { it.value == value } }
}
