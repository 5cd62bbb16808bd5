package equity

import android.os.Handler
import android.os.Process
import com.dorvato.poker.model.common.game.cardsToValues

/**
 * Averaged equity versus random hands equity calculation worker thread.
 */
class AvgEquityThread(
        private val handCards: List<*>,
        private val boardCards: List<*>
) : Thread() {

    private var listener: EquityListener? = null

    /**
     * The last delivered equity value, or -1 while none has been delivered.
     */
    var equity: Float = -1f
        private set

    @Volatile
    private var cancelled = false

    /**
     * Handler() binds to the Looper of the thread that constructs this worker, so results run
     * there. Construct it only on a thread that has a Looper.
     */
    private val handler: Handler = Handler()

    /**
     * Cancels delivery of the equity result.
     */
    fun cancel() {
        cancelled = true
        // Drops a result already posted but not yet run. The flag stops any later post.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets equity calculation result listener.
     */
    fun setListener(listener: EquityListener?) {
        this.listener = listener
    }

    override fun run() {
        // Sets the OS-level priority from inside the worker thread itself, for the whole estimate.
        Process.setThreadPriority(15)
        val equity = BotGameState.estimateEquity(handCards.cardsToValues(), boardCards.cardsToValues(), 1000)

        // Notify listener (on the thread that created this worker) about a new equity value.
        if (!cancelled) {
            handler.post {
                // Written on the handler's thread, so read it on that thread.
                this@AvgEquityThread.equity = equity.toFloat()
                listener?.onEquity(equity.toFloat())
            }
        }
    }

    /**
     * The interface for equity calculation result listeners.
     */
    interface EquityListener {

        /**
         * Receive an equity value asynchronously.
         * Called on the thread that created the worker.
         */
        fun onEquity(equity: Float)
    }
}
