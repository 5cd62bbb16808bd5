package bot.engine

import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.Card.CARD_UNKNOWN
import poker.HandEvaluator

object EquityCalculator2 {
    private fun List<Card>.getCardValues() = IntArray(size) { this[it].value }

    /**
     * Evaluates the winning probability of current hand. Unknown cards of opponents and community cards are generated randomly.
     *
     * @param iterations Number of calculation iterations.
     *
     * @return Winning probability in range 0 ... 1. Value 0 corresponds to always losing, 1 to always winning.
     * @exception IllegalStateException thrown if opponent's cards are missing.
     */
    fun calculateEquityRandom(
        heroPocketCards: List<Card>,
        boardCards: List<Card>,
        opponents: Int,
        iterations: Int
    ): Float {
        val opponentsPocketCards = (1..opponents).map { listOf(CARD_UNKNOWN, CARD_UNKNOWN) }
        return calculateEquity(heroPocketCards, boardCards, opponentsPocketCards.toList(), iterations)
    }

    /**
     * Evaluates the winning probability of current hand. Unknown cards of opponents and community cards are generated randomly.
     *
     * @param iterations Number of calculation iterations.
     *
     * @return Winning probability in range 0 ... 1. Value 0 corresponds to always losing, 1 to always winning.
     * @exception IllegalStateException thrown if opponent's cards are missing.
     */
    fun calculateEquity(
        heroPocketCards: List<Card>,
        boardCards: List<Card>,
        opponentsPocketCards: List<List<Card>>,
        iterations: Int
    ): Float {
        // Unknown cards are accepted only in opponents' hands. An empty opponent list fails here,
        // which is where calculateEquityRandom with zero opponents ends up.
        check(heroPocketCards.isNotEmpty())
        check(CARD_UNKNOWN !in heroPocketCards)
        check(CARD_UNKNOWN !in boardCards)
        check(opponentsPocketCards.isNotEmpty())

        // Fixed set of cards.
        val knownCards = mutableListOf<Card>()
        knownCards.addAll(heroPocketCards)
        knownCards.addAll(boardCards)
        opponentsPocketCards.forEach { list -> knownCards.addAll(list.filter { card -> card != CARD_UNKNOWN }) }
        // These cards are removed from every deck drawn below, so no card can be dealt twice.
        val pocketCards = knownCards.toList()

        // Run analysis iterations.
        var winSum = 0f
        repeat(iterations) {
            // Cards available.
            val source = Card.values().filter { card -> card != CARD_UNKNOWN && !pocketCards.contains(card) }
            val deck = source.shuffled().toMutableList()

            // Complete board.
            val fullBoard = mutableListOf<Card>()
            fullBoard.addAll(boardCards)
            // This tops up whatever board was given to five cards. An empty board draws 5 and a
            // flop draws 2.
            while (fullBoard.size < 5) {
                fullBoard.add(deck.removeAt(0))
            }
            val board = fullBoard.toList()

            // Complete opponent hands
            val completedHands = mutableListOf<List<Card>>()
            // Opponents' unknown cards come from the same deck after the board, so they never
            // repeat a board card or each other.
            opponentsPocketCards.forEach { list -> completedHands.add(list.map { card -> if (card == CARD_UNKNOWN) deck.removeAt(0) else card }) }
            val opponentsHands = completedHands.toList()
            val heroCards = mutableListOf<Card>()
            heroCards.addAll(heroPocketCards)
            heroCards.addAll(board)
            val heroHand = heroCards.toList()
            val opponentsCombined = mutableListOf<List<Card>>()
            for (index in opponentsHands.indices) {
                val opponentCards = mutableListOf<Card>()
                opponentCards.addAll(opponentsHands[index])
                opponentCards.addAll(board)
                opponentsCombined.add(opponentCards.toList())
            }
            val opponentsBestHands = opponentsCombined.toList()
            val heroHandEvaluated = HandEvaluator.evaluate(heroHand.getCardValues(), 5)
            val opponentsHandsEvaluated =
                opponentsBestHands.map { hand -> HandEvaluator.evaluate(hand.getCardValues(), 5) }
            // The strongest hand is replaced only when compare returns 1, so the hero's hand stays
            // the maximum when it ties.
            var heroVersusOpponentsHandsMaxCompare = heroHandEvaluated
            for (index in opponentsHandsEvaluated.indices) {
                if (HandEvaluator.compare(opponentsHandsEvaluated[index], heroVersusOpponentsHandsMaxCompare) == 1.toByte()) {
                    heroVersusOpponentsHandsMaxCompare = opponentsHandsEvaluated[index]
                }
            }
            val heroVersusOpponentsHandsCompare =
                HandEvaluator.compare(heroVersusOpponentsHandsMaxCompare, heroHandEvaluated)
            val heroWon: Float
            // Ties split the pot between the hero and every opponent equal to the best hand. With
            // two tying opponents, equal is 3 and the hero scores 1/3.
            if (heroVersusOpponentsHandsCompare == 0.toByte()) {
                var equal = 1
                for (opponentHand in opponentsHandsEvaluated) {
                    if (HandEvaluator.compare(
                            opponentHand,
                            heroVersusOpponentsHandsMaxCompare
                        ) == 0.toByte()
                    ) equal++
                }
                heroWon = 1f / equal.toFloat()
            } else {
                heroWon = 0f
            }

            winSum += heroWon
        }
        // With zero iterations this is 0f / 0, which gives NaN.
        return winSum / iterations
    }
}
