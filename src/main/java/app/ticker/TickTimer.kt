/*
 * Repeating Handler-based timer that reports the elapsedRealtime milliseconds between ticks. start
 * clears anything pending, records the start time and posts the first tick. Each tick reposts
 * itself before calling the listener, and stop returns the time since the last tick, or 0 if the
 * timer was not running.
 */
package app.ticker

import android.os.Handler
import android.os.SystemClock

class TickTimer(private val listener: TickListener) {
    fun interface TickListener {
        fun onTick(elapsedMillis: Long)
    }

    private val handler = Handler()

    private var running = false

    private var delayMillis: Long = -1
    private var lastTickTime: Long = -1

    private fun scheduleTick() {
        handler.postDelayed({ tick() }, delayMillis)
    }

    private fun tick() {
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - lastTickTime
        lastTickTime = now
        // Because the next tick is posted before the listener runs, a listener that calls stop
        // still cancels that tick.
        scheduleTick()
        listener.onTick(elapsed)
    }

    fun start(delayMillis: Long) {
        handler.removeCallbacksAndMessages(null)
        running = true
        this.delayMillis = delayMillis
        lastTickTime = SystemClock.elapsedRealtime()
        scheduleTick()
    }

    fun stop(): Long {
        return if (running) {
            running = false
            handler.removeCallbacksAndMessages(null)
            val now = SystemClock.elapsedRealtime()
            val elapsed = now - lastTickTime
            delayMillis = -1
            lastTickTime = -1
            elapsed
        } else {
            0
        }
    }
}
