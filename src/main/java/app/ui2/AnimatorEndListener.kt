/*
 * Android calls onAnimationEnd after onAnimationCancel too. The flag, set on cancel and cleared on
 * start, decides whether a run's end reaches the three hooks, which then run in a fixed order.
 */
package app.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Animator listener for callers that only care about the end of an animation. The end is handed
 * on to each of the names the views override: onAnimationEnd(), onEnd() and onAnimationFinished().
 * A cancelled run hands on nothing: views restart loops and clear state from these callbacks, and
 * they cancel an animation precisely to stop that.
 */
abstract class AnimatorEndListener : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        // Cleared on each start so that a later run that is not cancelled ends normally.
        cancelled = false
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (cancelled) return
        onAnimationEnd()
        onEnd()
        onAnimationFinished()
    }

    open fun onAnimationEnd() {}

    open fun onEnd() {}

    open fun onAnimationFinished() {}
}
