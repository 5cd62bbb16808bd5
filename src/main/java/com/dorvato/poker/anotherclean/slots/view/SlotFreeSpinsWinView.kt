/*
 * A win overlay that shows a free-spin count and fades its backdrop out when the backdrop, close
 * or collect button is clicked. hide checks a two-value state, clears pending handler work,
 * disables clicks on all three views and replaces any running 200 ms alpha fade. setSpinCount only
 * changes the displayed number.
 */
package com.dorvato.poker.anotherclean.slots.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R

class SlotFreeSpinsWinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private enum class State {
        SHOW, HIDE,
    }

    private val backdrop: View
    private val closeButton: View
    private val collectButton: View
    private val spinCountText: TextView

    private var state: State = State.HIDE
    /**
     * Bound to the looper of the thread that builds the view, normally the main thread.
     */
    private val handler = Handler()
    private var fadeAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.impl_slot_free_spins_win, this)

        backdrop = findViewById(R.id.backdrop)
        closeButton = findViewById(R.id.close_button)
        collectButton = findViewById(R.id.collect_button)
        spinCountText = findViewById(R.id.spin_count_text)

        // All three click targets lead to the same hide call.
        backdrop.setOnClickListener { hide() }
        closeButton.setOnClickListener { hide() }
        collectButton.setOnClickListener { hide() }

        state = State.HIDE
        // Set after the listeners are attached, because setOnClickListener turns clickability back
        // on.
        backdrop.isClickable = false
        closeButton.isClickable = false
        collectButton.isClickable = false
        backdrop.alpha = 0f
    }

    fun hide() {
        if (state == State.HIDE) return
        // A null token removes every pending callback and message on this handler, not just one
        // runnable.
        handler.removeCallbacksAndMessages(null)
        state = State.HIDE
        backdrop.isClickable = false
        closeButton.isClickable = false
        collectButton.isClickable = false
        fadeAnimator?.cancel()
        // With one target value the fade starts from the current alpha, so a cancelled fade
        // continues from wherever it stopped.
        fadeAnimator = ObjectAnimator.ofFloat(backdrop, "alpha", 0f).apply {
            duration = 200
            start()
        }
    }

    fun setSpinCount(count: Int) {
        spinCountText.text = count.toString()
    }
}
