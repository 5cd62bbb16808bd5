/*
 * Holds at most one pending callback, run after a delay on a handler, and reports whether it is
 * still pending.
 */
package app.ads

import android.os.Handler

class TimeoutTimer {
    private val handler = Handler()
    var timeoutActive: Boolean = false
        private set

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
        timeoutActive = false
    }

    fun startTimeout(timeout: Long, timeoutFireCallback: () -> Unit) {
        // removeCallbacksAndMessages(null) drops anything this handler posted, so starting a new
        // timeout replaces the old one.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ fireTimeout(timeoutFireCallback) }, timeout)
        timeoutActive = true
    }

    private fun fireTimeout(timeoutFireCallback: () -> Unit) {
        // The flag is cleared before the callback runs, so the callback may start another timeout.
        timeoutActive = false
        timeoutFireCallback()
    }
}
