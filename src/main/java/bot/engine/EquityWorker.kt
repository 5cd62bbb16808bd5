/*
 * Splits a Monte Carlo equity estimate across threadCount FutureTasks, which the constructor
 * submits to the executor; getEquity blocks on each task and averages the results. Each task plays
 * the given pocket cards against opponentsRandom - 1 random hands.
 */
package bot.engine

import com.dorvato.poker.model.common.game.Card
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

internal class EquityWorker(
    private val threadCount: Int,
    opponentPocketCards: List<Card>,
    boardCards: List<Card>,
    opponentsRandom: Int,
    executor: Executor,
    iterations: Int
) {

    private val calcTasks: List<FutureTask<Float>>

    private companion object {
        private fun computeShare(
            opponentPocketCards: List<Card>,
            boardCards: List<Card>,
            opponentsRandom: Int,
            shareIterations: Int
        ): Float {
            return EquityCalculator2.calculateEquityRandom(
                opponentPocketCards,
                boardCards,
                opponentsRandom - 1,
                shareIterations
            )
        }
    }

    init {
        // Integer division drops the remainder: 1000 iterations over 3 threads gives 333 each, 999
        // in all.
        val shareIterations = iterations / threadCount
        calcTasks = (0 until threadCount).map {
            FutureTask(Callable {
                computeShare(
                    opponentPocketCards,
                    boardCards,
                    opponentsRandom,
                    shareIterations
                )
            })
        }.toList()
        calcTasks.forEach { executor.execute(it) }
    }

    /**
     * An exception in a task, such as the opponents check failing when opponentsRandom is 1, is
     * rethrown here by get().
     */
    fun getEquity() = (calcTasks.sumByDouble { it.get().toDouble() } / threadCount).toFloat()
}
