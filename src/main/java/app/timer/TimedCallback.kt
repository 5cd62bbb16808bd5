/*
 * Runs one block at an absolute time in System.currentTimeMillis terms, holding a single pending
 * block; scheduling again replaces the previous one.
 */
package app.timer

import android.os.Handler
import app.debug.DebugUtils

class TimedCallback {
    private val handler = Handler()
    private var targetTime: Long? = null
    private var block: (() -> Unit)? = null

    fun cancel() {
        targetTime = null
        block = null
        handler.removeCallbacksAndMessages(null)
    }

    fun schedule(time: Long, block: () -> Unit) {
        // Cancelling first keeps the replaced block and its posted runnable from firing.
        cancel()
        this.targetTime = time
        this.block = block
        scheduleNext()
    }

    // The handler may wake up early; in that case the wait is scheduled again.
    private fun onWake() {
        if (targetTime!! > System.currentTimeMillis()) {
            DebugUtils.reportDebugException("targetTime!! > System.currentTimeMillis()")
            scheduleNext()
        } else {
            block!!.invoke()
        }
    }

    private fun scheduleNext() {
        // Past targets clamp to zero and run on the next handler turn; a target 5,000 ms ahead
        // gives a 5000 ms delay.
        val delay = Math.max(0, targetTime!! - System.currentTimeMillis())
        handler.postDelayed({ onWake() }, delay)
    }
}
