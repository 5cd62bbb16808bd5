/*
 * Fades one view in or out. A visible flag gates clicks, and after a hide the view is set
 * INVISIBLE once the fade ends.
 */
package viewstate

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import app.ui2.AnimatorEndListener

/**
 * Shows and hides one button with a fade. A hidden button takes no clicks.
 */
class BotGameState(private val view: View) {
    private var animator: Animator? = null
    private var visible = true

    fun show(animate: Boolean) {
        visible = true
        view.visibility = View.VISIBLE
        view.isClickable = true
        fade(1f, animate)
    }

    fun hide(animate: Boolean) {
        visible = false
        view.isClickable = false
        fade(0f, animate)
    }

    fun setOnClick(onClick: () -> Unit) {
        view.setOnClickListener { if (visible) onClick() }
    }

    private fun fade(alpha: Float, animate: Boolean) {
        // Cancelling the running animator first stops an old fade from overriding a newer show or
        // hide.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(view, "alpha", alpha).apply {
            // Even with zero duration the animator finishes through its end listener, so an
            // instant hide still ends with the view INVISIBLE.
            duration = if (animate) FADE_MILLIS else 0L
            addListener(object : AnimatorEndListener() {
                override fun onEnd() {
                    // The flag is read when the animation ends, so a hide that a show cuts short
                    // leaves the view visible.
                    if (!visible) view.visibility = View.INVISIBLE
                }
            })
            start()
        }
    }

    private companion object {
        const val FADE_MILLIS = 200L
    }
}
