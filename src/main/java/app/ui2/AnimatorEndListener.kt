package app.ui2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Animator listener for callers that only care about the end of an animation. The end is handed
 * on to each of the names the views override: onAnimationEnd(), onEnd() and onAnimationFinished().
 */
abstract class AnimatorEndListener : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd()
        onEnd()
        onAnimationFinished()
    }

    open fun onAnimationEnd() {}

    open fun onEnd() {}

    open fun onAnimationFinished() {}
}
