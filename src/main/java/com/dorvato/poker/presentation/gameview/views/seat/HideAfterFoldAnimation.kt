package com.dorvato.poker.presentation.gameview.views.seat

import android.animation.Animator
import android.view.View
import app.ui2.AnimatorEndListener

/**
 * Used for the outgoing plate when setAction swaps actions; it leaves that plate INVISIBLE.
 */
internal class HideAfterFoldAnimation(private val view: View) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.INVISIBLE
    }
}
