/*
 * Shows a "blinds are going up" message. The text is built from two amounts, each formatted in
 * compact form, and the view fades in, stays 2.5 s and fades out, all in one AnimatorSet. hide()
 * fades the view out early and cancels any running animation. A state flag, set when an animation
 * starts, decides whether showBlinds starts a new fade-in or only replaces the text.
 */
package com.dorvato.poker.presentation.gameview.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.ui2.AmountFormatter
import com.dorvato.poker.R

class BlindsUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val text: TextView
    /**
     * Records which animation was started last. Only hide() sets it back to HIDE; the fade-out
     * inside the show animation does not.
     */
    private var state = Visibility.HIDE
    private var currentAnimator: Animator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.lo_blinds_up, this)
        text = findViewById(R.id.text)

        // Starts fully transparent, which matches the initial HIDE state.
        setAlpha(0.0f)
    }

    private fun createHideAnimator(): Animator {
        return ObjectAnimator.ofFloat(this, "alpha", 0.0f).apply {
            duration = 500L
        }
    }

    // Fades in, stays visible for a while, then fades out again.
    private fun createShowAnimator(): Animator {
        // Example timing: 500 ms to reach full opacity, then a 2500 ms wait, then 500 ms to fade
        // out, 3.5 s in all.
        val animator1 = ObjectAnimator.ofFloat(this, "alpha", 1.0f).apply {
            duration = 500L
        }
        val animator2 = ObjectAnimator.ofFloat(this, "alpha", 0.0f).apply {
            startDelay = 2500L
            duration = 500L
        }
        return AnimatorSet().apply {
            playSequentially(animator1, animator2)
        }
    }

    fun hide() {
        if (this.state != BlindsUpView.Visibility.HIDE) {
            // Cancelling first stops the show set from raising alpha again while the hide fade
            // runs.
            currentAnimator?.cancel()
            val createHideAnimator = createHideAnimator()
            currentAnimator = createHideAnimator
            createHideAnimator.start()
            this.state = BlindsUpView.Visibility.HIDE
        }
    }

    fun showBlinds(smallBlind: Long, bigBlind: Long) {
        val formatCompactDecimalInContext = AmountFormatter.formatCompactDecimalInContext(smallBlind, getContext())
        val formatCompactDecimalInContext2 = AmountFormatter.formatCompactDecimalInContext(bigBlind, getContext())
        // The two formatted amounts fill the string resource's format arguments in order: small
        // blind first, then big blind.
        text.setText(getResources().getString(R.string.blinds_are_going_up, *arrayOf<Any>(formatCompactDecimalInContext, formatCompactDecimalInContext2)))
        // While state is SHOW, a new call only updates the text and does not restart the
        // animation.
        if (state != Visibility.SHOW) {
            currentAnimator?.cancel()
            val createShowAnimator = createShowAnimator()
            currentAnimator = createShowAnimator
            createShowAnimator.start()
            state = Visibility.SHOW
        }
    }

    private enum class Visibility {
        SHOW, HIDE
    }

}
