/*
 * Picks the bot's poker action on a background thread and delivers it no sooner than a random
 * 1000–1999 ms after the search began. Delivery happens on the handler's thread: the move is
 * validated, logged, the listener is notified, and then the callback runs. `cancel` and the final
 * post check share the task's monitor.
 */
package bot.move

import android.os.Handler
import android.os.Process
import app.crash.CrashReporter
import app.debug.DebugUtils
import app.debug.LogBuffer
import bot.engine.BotEngine
import moves.MoveOptions
import room.RoomType
import poker.Action
import poker.table.GameState
import java.util.Random

class BotSmartMoveTask(
    private val moveOptions: MoveOptions,
    private val state: GameState,
    private val roomType: RoomType,
    private val tableColumns: Int,
    private val tableRows: Int,
    private val exploitRatio: Float,
    private val callback: (Action) -> Unit,
    private val listener: MoveListener
) : BotMove {

    interface MoveListener {
        fun onMovePosted()
    }

    private val handler = Handler()
    /**
     * Defaults to false when no test group value applies.
     */
    private val isTestEnabled: Boolean =
        DebugUtils.getValueForTestGroup("BOT_IMPROVE_137_TEST_NAME", mapOf("ENABLED" to true, "CONTROL" to false), false)

    @Volatile
    private var cancelled = false

    @Synchronized
    override fun cancel() {
        // The flag is set first, so a search that finishes later will not post. Removing callbacks
        // discards a post that is already queued.
        cancelled = true
        listener.onMovePosted()
        handler.removeCallbacksAndMessages(null)
    }


    companion object {
        /**
         * `nextInt(1000)` yields 0–999, so the delay is 1000–1999 ms.
         */
        private fun randomDelayMillis() = Random().nextInt(1000) + 1000

        // ход вычисляется в фоновом потоке и публикуется не раньше, чем пройдёт случайная задержка
        private fun runSearch(task: BotSmartMoveTask) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)

            val delayMillis = randomDelayMillis()
            val startTime = System.currentTimeMillis()

            // Search time counts toward the delay. For example, with a delay of 1500 ms and a 400
            // ms search, the sleep is 1100 ms; a 1600 ms search means no sleep.
            val move = BotEngine.chooseAction(task.state, task.roomType, task.isTestEnabled)

            var currentTime = System.currentTimeMillis()
            while (currentTime - startTime < delayMillis) {
                Thread.sleep(delayMillis - (currentTime - startTime))
                currentTime = System.currentTimeMillis()
            }

            // Locks the same monitor as the `@Synchronized` `cancel`. Either cancel wins and
            // nothing is posted, or the post is queued first and cancel's
            // `removeCallbacksAndMessages` drops it.
            synchronized(task) {
                if (!task.cancelled) {
                    task.handler.post {
                        postMove(task, move)
                    }
                }
            }
        }

        private fun postMove(task: BotSmartMoveTask, move: Action) {
            // An invalid move is only reported as non-fatal and is still delivered.
            if (!task.moveOptions.isValid(move)) {
                val exception =
                    IllegalStateException("BotSmartMoveTask: move $move | moveOptions ${task.moveOptions}")
                CrashReporter.recordNonFatal(exception)
            }
            LogBuffer.addEntry("BotSmartMoveTask", "postMove | move = $move")
            // The listener is notified before the callback, so the callback can already request
            // the next move from the factory.
            task.listener.onMovePosted()
            task.callback(move)
        }
    }

    override fun start() {
        Thread {
            runSearch(this)
        }.apply {
            priority = Thread.MIN_PRIORITY
        }.start()
    }

}
