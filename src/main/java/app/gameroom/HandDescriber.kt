/*
 * Builds the hero's hand description in one call. The best combination is evaluated right away,
 * but equity comes from a thread that EquityCalculator starts, so describe returns before the
 * equity is known.
 */
package app.gameroom

import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.evaluateHoldem
import equity.EquityCalculator

/**
 * What the table shows of the hero's hand: its best combination with the board so far, and its
 * equity against a random hand, computed on a thread and delivered later.
 */
object HandDescriber {
    fun describe(pocketCards: List<Card>, board: List<Card>): HeroHandDescription =
        HeroHandDescription(evaluateHoldem(pocketCards, board, 5), EquityCalculator.startEquityThread(pocketCards, board))
}
