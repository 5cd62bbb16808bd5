/*
 * An overlay with a backdrop and confirm and cancel buttons that fades the backdrop in and out.
 * show and hide flip a two-value state, switch clickability on all three views together, and
 * replace any running 200 ms alpha animation. Touching the backdrop or pressing cancel hides it;
 * confirm only notifies the listener and leaves the overlay as it is.
 */
package com.dorvato.poker.anotherclean.slots.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.dorvato.poker.R

class SimpleMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    interface Listener {
        fun onConfirm()
    }

    /**
     * Records the last requested visibility so that a repeated show or hide returns at once.
     */
    private enum class State {
        SHOW, HIDE
    }

    private val background: View
    private val confirmButton: Button
    private val closeButton: Button

    private var listener: Listener? = null
    private var state: State = State.HIDE
    /**
     * Kept so that a new fade can cancel the old one; without it two animators would write alpha
     * at the same time.
     */
    private var fadeAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.simple_menu_view, this)

        background = findViewById(R.id.backdrop)
        confirmButton = findViewById(R.id.confirm_button)
        closeButton = findViewById(R.id.cancel_button)

        // Returns false, so the touch is not consumed and the view's own touch handling still
        // runs. hide fires on every touch event, not just taps, but the state check ignores
        // repeats.
        background.setOnTouchListener { _, _ ->
            hide()
            false
        }

        confirmButton.setOnClickListener {
            listener?.onConfirm()
        }

        closeButton.setOnClickListener { hide() }

        state = State.HIDE
        // This must come after the listeners are attached, because setOnClickListener makes a view
        // clickable again.
        background.isClickable = false
        confirmButton.isClickable = false
        closeButton.isClickable = false
        background.alpha = 0f
    }

    fun hide() {
        if (state == State.HIDE) return
        state = State.HIDE
        background.isClickable = false
        confirmButton.isClickable = false
        closeButton.isClickable = false
        // ofFloat with a single value starts from the current alpha, so an interrupted fade-in at
        // 0.4 fades from 0.4 down to 0 rather than from 1.
        fadeAnimator?.cancel()
        fadeAnimator = ObjectAnimator.ofFloat(background, "alpha", 0f).apply {
            duration = 200
            start()
        }
    }

    fun show() {
        if (state == State.SHOW) return
        state = State.SHOW
        background.isClickable = true
        confirmButton.isClickable = true
        closeButton.isClickable = true
        fadeAnimator?.cancel()
        fadeAnimator = ObjectAnimator.ofFloat(background, "alpha", 1f).apply {
            duration = 200
            start()
        }
    }

    /**
     * Passing null removes the listener, and confirm taps then do nothing.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
