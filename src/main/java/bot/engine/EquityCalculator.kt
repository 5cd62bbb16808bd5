/*
 * Sets up equity work for the bot's hand and for at most one opponent whose pocket cards are fully
 * known. All instances share one fixed thread pool with one thread per CPU. computeEquities gives
 * that opponent's worker result and -1 for every other opponent.
 */
package bot.engine

import android.os.Process
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.Card.CARD_UNKNOWN
import java.util.concurrent.Executors

/**
 * @param aliveOpponentsPocketCards opponents' pocket cards, [Card.CARD_UNKNOWN] where a card is not known
 */
class EquityCalculator(
    private val aliveOpponentsPocketCards: List<List<Card>>,
    botPocketCards: List<Card>,
    boardCards: List<Card>,
) {
    companion object {
        const val MAX_PLAYERS = 8
        private const val SECOND_PLAYER_SIMULATIONS_COUNT = 1000
        private const val FIRST_PLAYER_SIMULATIONS_COUNT = 1000

        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val EXECUTOR = Executors.newFixedThreadPool(CPU_COUNT) { runnable ->
            Thread {
                // also lower the OS-level priority of the worker
                Process.setThreadPriority(15)
                runnable.run()
            }.apply {
                // NORM_PRIORITY is 5, so integer division sets the Java priority to 2.
                priority = Thread.NORM_PRIORITY / 2
                name = "Equity computation thread"
            }
        }
    }

    private val botEquity: EquityAverager

    private val opponentEquity: EquityWorker?

    init {
        // Counts opponents with no unknown card. An empty card list also counts, because all on an
        // empty list is true.
        val alivePlayersCount = aliveOpponentsPocketCards.count { pocketCards ->
            pocketCards.all { it != CARD_UNKNOWN }
        }

        // Throws IllegalStateException when two or more opponents are fully known. This means the
        // first lookup below always matches the only such opponent.
        check(alivePlayersCount <= 1)

        botEquity = EquityAverager(
            threadCount = CPU_COUNT,
            botPocketCards = botPocketCards,
            aliveOpponentsPocketCards = aliveOpponentsPocketCards,
            boardCards = boardCards,
            executor = EXECUTOR,
            iterations = FIRST_PLAYER_SIMULATIONS_COUNT
        )

        // The worker is null only when every opponent holds an unknown card. In that case
        // computeEquities never reaches the !! below.
        opponentEquity = when {
            alivePlayersCount != 0 ->
                EquityWorker(
                    threadCount = CPU_COUNT,
                    opponentPocketCards = aliveOpponentsPocketCards.first { cards -> cards.none { it == CARD_UNKNOWN } },
                    boardCards = boardCards,
                    opponentsRandom = aliveOpponentsPocketCards.size + 1,
                    executor = EXECUTOR,
                    iterations = SECOND_PLAYER_SIMULATIONS_COUNT,
                )
            else -> null
        }
    }

    /**
     * The result keeps the input order. For example, opponents [[A, K], [unknown, unknown]] give
     * [worker equity, -1].
     */
    fun computeEquities(): List<Float> {
        return aliveOpponentsPocketCards.map {
            when {
                it.any { it == CARD_UNKNOWN } -> -1F
                else -> opponentEquity!!.getEquity()
            }
        }
    }

    fun getBotEquity(): Float {
        return botEquity.averageEquity()
    }
}
