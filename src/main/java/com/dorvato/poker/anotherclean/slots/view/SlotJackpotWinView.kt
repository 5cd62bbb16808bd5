/*
 * A jackpot win overlay with value and title text whose backdrop fades out when the backdrop,
 * collect or close button is clicked. hide is guarded by a two-value state, removes pending
 * handler work, disables clicks on the three views and replaces any running 200 ms alpha fade. It
 * starts hidden and transparent.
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

class SlotJackpotWinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private enum class State {
        SHOW, HIDE
    }

    private val backdrop: View
    private val closeButton: View
    private val collectButton: View
    private val valueText: TextView
    private val titleText: TextView

    private var state: State = State.HIDE
    /**
     * Uses the looper of the creating thread; hide clears everything queued on it.
     */
    private val handler = Handler()
    private var fadeAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.impl_slot_jackpot_win, this)

        backdrop = findViewById(R.id.backdrop)
        closeButton = findViewById(R.id.close_button)
        valueText = findViewById(R.id.value_text)
        titleText = findViewById(R.id.title_text)
        collectButton = findViewById(R.id.collect_button)

        // All three click targets lead to the same hide call.
        backdrop.setOnClickListener { hide() }
        collectButton.setOnClickListener { hide() }
        closeButton.setOnClickListener { hide() }

        state = State.HIDE
        // Set after the listeners are attached, since setOnClickListener makes each view clickable
        // again.
        backdrop.isClickable = false
        closeButton.isClickable = false
        collectButton.isClickable = false
        backdrop.alpha = 0f
    }

    fun hide() {
        if (state == State.HIDE) return
        // A null token drops every pending callback and message, so nothing scheduled earlier runs
        // after hiding.
        handler.removeCallbacksAndMessages(null)
        state = State.HIDE
        backdrop.isClickable = false
        closeButton.isClickable = false
        collectButton.isClickable = false
        fadeAnimator?.cancel()
        // The fade starts from the current alpha, so cancelling a fade partway and starting this
        // one does not cause a jump.
        fadeAnimator = ObjectAnimator.ofFloat(backdrop, "alpha", 0f).apply {
            duration = 200
            start()
        }
    }
}
