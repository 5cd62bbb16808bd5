/*
 * Listener that makes its view INVISIBLE once the animation ends, so the view keeps its layout
 * space.
 */
package com.dorvato.poker.presentation.gameview.views.seat

import android.animation.Animator
import android.view.View
import app.ui2.AnimatorEndListener

internal class HideAfterAnimation(private val view: View) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.INVISIBLE
    }
}
