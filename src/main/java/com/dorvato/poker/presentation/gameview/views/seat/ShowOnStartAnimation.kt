/*
 * Listener that makes its view VISIBLE as soon as the animation starts, so the show animation can
 * be seen.
 */
package com.dorvato.poker.presentation.gameview.views.seat

import android.animation.Animator
import android.view.View
import app.ui2.AnimatorEndListener

internal class ShowOnStartAnimation(private val view: View) : AnimatorEndListener() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view.visibility = View.VISIBLE
    }
}
