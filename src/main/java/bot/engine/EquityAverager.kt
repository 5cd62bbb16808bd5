/*
 * Estimates the bot's equity by splitting a simulation across threadCount tasks on the supplied
 * executor and averaging their results. Work starts in the constructor, and averageEquity blocks
 * until every task finishes.
 */
package bot.engine

import com.dorvato.poker.model.common.game.Card
import java.util.concurrent.ExecutorService
import java.util.concurrent.FutureTask

internal class EquityAverager(
    private val threadCount: Int,
    botPocketCards: List<Card>,
    aliveOpponentsPocketCards: List<List<Card>>,
    boardCards: List<Card>,
    executor: ExecutorService,
    iterations: Int
) {
    private val resultTasks: List<FutureTask<Float>>

    init {
        // Integer division drops the remainder: 1000 iterations over 3 threads run 333 each;
        // threadCount 0 throws ArithmeticException.
        val averagedIterations = iterations / threadCount
        resultTasks = mutableListOf<FutureTask<Float>>().apply {
            repeat(threadCount) {
                add(FutureTask {
                    computeEquity(
                        botPocketCards,
                        boardCards,
                        aliveOpponentsPocketCards,
                        averagedIterations
                    )
                })
            }
        }.toList()

        resultTasks.forEach {
            executor.submit(it)
        }
    }

    /**
     * A plain mean suffices because every task ran equal iterations; a failed task makes get throw
     * ExecutionException.
     */
    fun averageEquity() = (resultTasks.sumOf { it.get().toDouble() } / threadCount).toFloat()

    private fun computeEquity(
        botPocketCards: List<Card>,
        boardCards: List<Card>,
        aliveOpponentsPocketCards: List<List<Card>>,
        iterations: Int,
    ) = EquityCalculator2.calculateEquity(botPocketCards, boardCards, aliveOpponentsPocketCards, iterations)
}
