/*
 * Counts down to a given time on a background thread, then swaps two inner buttons, and reports
 * their clicks to an optional TimerListener. Updates are posted once a second to a Handler on the
 * thread that started the countdown. Each passes through updateCountdownText, which formats
 * positive values into the label and, at zero, switches the buttons and cancels the task. Only one
 * task is kept in cachedCountdown.
 */
package app.ui.widgets

import com.dorvato.poker.R
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui2.TimeFormatter
import ui.attrs.StyleableIds

abstract class TimerButton(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    defLayout: Int,
) : FrameLayout(context, attrs, defStyle) {

    interface TimerListener {
        fun onReady()
        fun onPending()
    }

    private var timerListener: TimerListener? = null
    private val timerLabel: TextView
    private val readyButton: View
    private val pendingButton: View
    private var cachedCountdown: CountdownTask? = null

    fun setListener(listener: TimerListener?) {
        timerListener = listener
    }

    /**
     * The comparison is a strict >, so a readyTime equal to now starts a countdown whose first
     * update of 0 switches the buttons at once. This must run on a thread with a Looper, because
     * CountdownTask creates a Handler there.
     */
    fun setReadyTime(readyTime: Long) {
        val currentTime = System.currentTimeMillis()
        if (currentTime > readyTime) {
            showReadyState()
        } else {
            startCountdown(readyTime)
        }
    }

    fun stopTimer() = cancelCountdown()

    fun cancelCountdown() {
        cachedCountdown?.let {
            it.cancel()
            cachedCountdown = null
        }
    }

    private fun showReadyState() {
        readyButton.visibility = INVISIBLE
        pendingButton.visibility = VISIBLE
        cancelCountdown()
    }

    private fun startCountdown(endTime: Long) {
        readyButton.visibility = VISIBLE
        pendingButton.visibility = INVISIBLE

        // For example, an endTime 3500 ms ahead shows 3500 at once. The thread then posts about
        // 3500, 2500, 1500 and 500, one second apart, and finally 0, which switches the buttons.
        val delay = endTime - System.currentTimeMillis()
        updateCountdownText(if (delay < 0) 0 else delay)
        cancelCountdown()
        CountdownTask(endTime).also {
            cachedCountdown = it
            Thread(it).start()
        }
    }

    private fun handleReadyClick(view: View) = onReadyClicked()
    private fun handlePendingClick(view: View) = onPendingClicked()

    private inner class CountdownTask(private val endTime: Long) : Runnable {
        // The flag is volatile because it is set from the caller's thread and read by the worker
        // loop and by the posted updates.
        @Volatile
        var cancelled = false

        // Created on the constructing thread so that updates are posted back to it
        private val mainHandler = Handler()

        fun cancel() = run { cancelled = true }

        override fun run() {
            while (!cancelled) {
                val current = System.currentTimeMillis()
                val left = endTime - current

                if (left > 0) {
                    // Posted lambdas check cancelled again, so an update queued before cancel does
                    // not touch the views.
                    mainHandler.post { if (!cancelled) updateRemaining(left) }

                    try { Thread.sleep(1000) }
                    catch (e: InterruptedException) { e.printStackTrace() }
                } else {
                    mainHandler.post { if (!cancelled) updateRemaining(0) }
                    break
                }
            }
        }

        private fun updateRemaining(timeLeft: Long) {
            updateCountdownText(timeLeft)
        }
    }

    /**
     * Clicks are dropped while the view is disabled or when no listener is set.
     */
    private fun onReadyClicked() {
        if (!isEnabled) return
        timerListener?.onReady()
    }

    private fun onPendingClicked() {
        if (!isEnabled) return
        timerListener?.onPending()
    }

    private fun updateCountdownText(timeLeft: Long) {
        if (timeLeft > 0) {
            timerLabel.text = TimeFormatter.format(timeLeft)
        } else {
            showReadyState()
        }
    }

    /**
     * When defLayout is 0, the layout must come from attribute 0 of StyleableIds.TimerButton, or
     * getResourceIdAttr throws IllegalStateException. The inflated layout must contain
     * timer_label, ready_button and pending_button.
     */
    init {
        isClickable = true
        val styledAttrs = StyledAttributes(context, attrs, StyleableIds.TimerButton)

        // Layout comes from the first styleable attribute unless one is passed in
        val resId = if (defLayout == 0)
            styledAttrs.getResourceIdAttr(0) else defLayout

        LayoutInflater.from(context).inflate(resId, this)
        styledAttrs.recycle()
        timerLabel = findViewById(R.id.timer_label)
        readyButton = findViewById(R.id.ready_button)
        pendingButton = findViewById(R.id.pending_button)

        readyButton.isClickable = true
        pendingButton.isClickable = true

        readyButton.setOnClickListener(::handleReadyClick)
        pendingButton.setOnClickListener(::handlePendingClick)
    }
}
