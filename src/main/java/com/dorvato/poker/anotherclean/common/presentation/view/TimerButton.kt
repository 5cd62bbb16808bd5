/*
 * Switches between a countdown panel and a ready panel based on a target time in epoch
 * milliseconds. setReadyTime either shows the ready panel at once or starts a CountdownTask on its
 * own thread. Each second, that task posts the remaining time through a Handler to
 * updateTimerText, and a tick of zero or less flips to the ready panel and cancels the task. Every
 * path that replaces or ends the single stored task cancels the old one first. Clicks reach the
 * listener only while the view is enabled.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import kotlin.math.max
import timeutil.TimeFormatter
import viewutil.StyledAttributes

open class TimerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val timerText: TextView
    private val timerContainer: View
    private val readyContainer: View
    private var listener: TimerListener? = null
    private var countdownTask: CountdownTask? = null

    init {
        this.isClickable = true
        val typedArray = StyledAttributes(context, attrs, R.styleable.TimerButton)
        // Without an explicit layout, attribute 0 supplies the layout resource
        val layout = if (layoutRes == 0) {
            typedArray.getResourceId(0)
        } else {
            layoutRes
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layout, this)
        typedArray.recycle()

        timerText = findViewById(R.id.text_timer)
        timerContainer = findViewById(R.id.container_timer)
        readyContainer = findViewById(R.id.container_ready)

        timerContainer.isClickable = true
        readyContainer.isClickable = true

        timerContainer.setOnClickListener { notifyTimerClicked() }
        readyContainer.setOnClickListener { notifyReadyClicked() }
    }

    private fun showReady() {
        timerContainer.visibility = View.INVISIBLE
        readyContainer.visibility = View.VISIBLE

        countdownTask?.cancel()
        countdownTask = null
    }

    private fun startCountdown(readyTime: Long) {
        timerContainer.visibility = View.VISIBLE
        readyContainer.visibility = View.INVISIBLE

        // Clamped at zero, so a readyTime that has just passed shows the ready panel at once
        // through updateTimerText.
        val delta = max(readyTime - System.currentTimeMillis(), 0L)
        updateTimerText(delta)

        // Cancelling before starting keeps an older thread from posting ticks alongside the new
        // one.
        countdownTask?.cancel()
        countdownTask = null

        val task = CountdownTask(readyTime)
        countdownTask = task
        Thread(task).start()
    }

    private fun notifyReadyClicked() {
        if (!isEnabled) {
            return
        }
        listener?.onReadyClick()
    }

    private fun notifyTimerClicked() {
        if (!isEnabled) {
            return
        }
        listener?.onTimerClick()
    }

    fun setReadyTime(readyTime: Long) {
        val now = System.currentTimeMillis()
        // A readyTime equal to now still takes the countdown path, where the zero delta shows the
        // ready panel.
        if (now > readyTime) {
            showReady()
        } else {
            startCountdown(readyTime)
        }
    }

    private fun updateTimerText(millis: Long) {
        if (millis > 0) {
            timerText.text = TimeFormatter.formatDuration(millis)
        } else {
            showReady()
        }
    }

    fun cancelCountdown() {
        countdownTask?.cancel()
        countdownTask = null
    }

    fun setListener(listener: TimerListener?) {
        this.listener = listener
    }

    private inner class CountdownTask(private val readyTime: Long) : Runnable {

        @Volatile
        private var isCancelled = false
        /**
         * Handler() binds to the looper of the thread that constructs the task, which is the
         * thread calling setReadyTime, so ticks run there.
         */
        private val handler = Handler()

        override fun run() {
            // Example: with readyTime 2500 ms ahead, the task posts about 2500, 1500 and 500, then
            // a final 0 that shows the ready panel. cancel only sets the flag, so the thread may
            // sleep up to another second before it exits.
            while (!isCancelled) {
                val delta = readyTime - System.currentTimeMillis()
                if (delta > 0) {
                    postTick(delta)

                    try {
                        Thread.sleep(1000)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                } else {
                    postTick(0)
                    break
                }
            }
        }

        private fun postTick(delta: Long) {
            handler.post {
                // The flag is checked again on the handler's thread, so ticks queued before cancel
                // are dropped.
                if (!isCancelled) {
                    updateTimerText(delta)
                }
            }
        }

        fun cancel() {
            isCancelled = true
        }
    }

    interface TimerListener {
        fun onReadyClick()

        fun onTimerClick()
    }
}
