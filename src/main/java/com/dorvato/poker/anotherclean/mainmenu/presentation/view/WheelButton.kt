/*
 * Spins the wheel view from the inflated header layout forever while this view is attached to a
 * window, and stops it on detach. A new animator is built on each attach, so re-attaching restarts
 * the spin from 0 degrees.
 */
package com.dorvato.poker.anotherclean.mainmenu.presentation.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.dorvato.poker.R

class WheelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val wheel: View = LayoutInflater.from(context).inflate(R.layout.header, this).findViewById(R.id.wheel)
    private var rotationAnimator: Animator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // One full turn every 4000 ms at constant speed, repeating until onDetachedFromWindow
        // cancels it; clearing the field there lets the detached animator be collected.
        rotationAnimator = ObjectAnimator.ofFloat(wheel, "rotation", 0F, 360F).apply {
            interpolator = LinearInterpolator()
            duration = 4000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotationAnimator?.cancel()
        rotationAnimator = null
    }
}
