/*
 * Shows a fading countdown number. show() fades the view in, sets the starting count and starts a
 * chain of delayed ticks on a main-thread handler, and each tick lowers the count by one. hide()
 * stops the chain and fades the view out. A state flag keeps repeated show or hide calls from
 * restarting a fade that is already under way.
 */
package com.dorvato.poker.presentation.gameview.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R

class AdCountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val countdownText: TextView
    /**
     * Bound to the main looper, so each tick runs on the UI thread, where the TextView may be
     * updated.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var remainingSeconds: Int = 0
    /**
     * Set when a fade starts rather than when it ends. It is the guard that stops the same fade
     * from starting twice.
     */
    private var state: Visibility = Visibility.HIDE
    private var animator: Animator? = null

    private fun createFadeOutAnimator(): Animator {
        return ObjectAnimator.ofFloat(this, "alpha", 0.0f).apply {
            duration = 500
        }
    }

    private fun createFadeInAnimator(): Animator {
        return ObjectAnimator.ofFloat(this, "alpha", 1.0f).apply {
            duration = 500
        }
    }

    // Counts down one step per tick and hides the view once the count passes zero.
    private val tickRunnable = Runnable {
        // Example: show(3) displays 3. Ticks 875 ms apart then display 2, 1 and 0, and the fourth
        // tick brings the count to -1 and hides the view, about 3.5 s in all.
        remainingSeconds--
        if (remainingSeconds >= 0) {
            countdownText.text = remainingSeconds.toString()
            scheduleTick()
        } else {
            hide()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.lo_ad_countdown, this)
        countdownText = findViewById(R.id.countdownText)

        // Starts fully transparent, which matches the initial HIDE state.
        alpha = 0.0f
    }
    fun hide() {
        // The null token removes every pending post, including the next tick, so a hidden view
        // stops counting.
        handler.removeCallbacksAndMessages(null)
        if (state != Visibility.HIDE) {
            animator?.cancel()
            animator = createFadeOutAnimator().also(Animator::start)
            state = Visibility.HIDE
        }
    }

    /**
     * seconds must be positive; otherwise check throws IllegalStateException before anything
     * changes. Calling it while the view is already shown resets the count without fading in
     * again.
     */
    fun show(seconds: Int) = check(seconds > 0 ).also {
        remainingSeconds = seconds
        countdownText.text = seconds.toString()
        if (state != Visibility.SHOW) {
            animator?.cancel()
            animator = createFadeInAnimator().also(Animator::start)
            state = Visibility.SHOW

        }
        // Drops any pending tick before scheduling a new one, so repeated show calls leave a
        // single tick chain running.
        handler.removeCallbacks(tickRunnable)
        scheduleTick()
    }

    private fun scheduleTick() {
        handler.postDelayed(tickRunnable, 875)
    }

    private enum class Visibility {
        SHOW, HIDE
    }
}
