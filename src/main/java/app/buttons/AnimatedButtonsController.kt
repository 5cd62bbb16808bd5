/*
 * Fades an ad button and an offerwall button in and out inside one container, so that at most one
 * of them is shown at a time. setAdAvailable drives a private state machine. From NONE it makes
 * the container visible and fades the ad button in. While both kinds are available, a 5000 ms
 * timeout fades the shown button out. When that fade ends, finishHiding fades the other button in
 * if it is available, or else goes back to NONE and removes the container from layout. Clicks on
 * either button are forwarded to every registered ButtonListener.
 */
package app.buttons

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import app.ads.TimeoutTimer
import app.ui2.AnimatorEndListener

class AnimatedButtonsController(
    private val buttonsContainer: View,
    private val adButton: View,
    private val offerwallButton: View
) {

    /**
     * A LinkedHashSet notifies listeners in the order they were added, and addListener refuses
     * duplicates.
     */
    private val listeners = LinkedHashSet<ButtonListener>()
    /**
     * AD and OFFERWALL mean that button is shown or fading in; the HIDING_ states mean its
     * fade-out is running.
     */
    private var state = ButtonState.NONE
    /**
     * This timer is armed only while adAvailable and offerwallAvailable are both true.
     */
    private val timeoutTimer = TimeoutTimer()
    private var adAvailable = false
    private var offerwallAvailable = false
    /**
     * Holds the last animator started, so that reset can cancel it.
     */
    private var currentAnimator: Animator? = null

    /**
     * Each button starts at alpha 0 and invisible, and the container is GONE, so the first fade-in
     * starts from fully transparent.
     */
    init {
        buttonsContainer.visibility = View.GONE

        adButton.alpha = 0f
        adButton.visibility = View.INVISIBLE

        offerwallButton.alpha = 0f
        offerwallButton.visibility = View.INVISIBLE

        adButton.setOnClickListener { onAdButtonClicked(it) }
        offerwallButton.setOnClickListener { onOfferwallButtonClicked(it) }
    }

    private fun onAdButtonClicked(view: View) {
        listeners.forEach { it.onAdClick() }
    }

    private fun onOfferwallButtonClicked(view: View) {
        listeners.forEach { it.onOfferwallClick() }
    }

    /**
     * Runs from the fade-out end listeners, so only the HIDING_ states are legal here; any other
     * state throws IllegalStateException through error.
     */
    private fun finishHiding() {
        when (state) {
            ButtonState.AD -> error("")
            ButtonState.OFFERWALL -> error("")
            ButtonState.HIDING_AD -> if (offerwallAvailable) showOfferwallButton()
            else {
                state = ButtonState.NONE
                buttonsContainer.visibility = View.GONE
            }
            ButtonState.HIDING_OFFERWALL -> if (adAvailable) showAdButton()
            else {
                state = ButtonState.NONE
                buttonsContainer.visibility = View.GONE
            }
            ButtonState.NONE -> error("")
        }
    }

    /**
     * Only a show arms the timeout, and every hide cancels it first, so the state here must be AD
     * or OFFERWALL.
     */
    private fun handleShowTimeout() {
        when (state) {
            ButtonState.AD -> hideAdButton()
            ButtonState.OFFERWALL -> hideOfferwallButton()
            ButtonState.HIDING_AD -> error("")
            ButtonState.HIDING_OFFERWALL -> error("")
            ButtonState.NONE -> error("")
        }
    }

    /**
     * Example: the ad is shown and both kinds are available; after 5000 ms this sets HIDING_AD,
     * and when the fade ends finishHiding calls showOfferwallButton, which arms another 5000 ms.
     */
    private fun hideAdButton() {
        timeoutTimer.cancel()
        state = ButtonState.HIDING_AD
        val animators = mutableListOf<Animator>()
        animators.add(FadeAnimators.fadeOut(adButton))
        val aniSet = AnimatorSet()
        aniSet.addListener(object: AnimatorEndListener() {
            // The alpha is already 0 at this point; setting INVISIBLE stops the faded button from
            // taking clicks before the state machine moves on.
            override fun onAnimationEnd() {
                adButton.visibility = View.INVISIBLE
                finishHiding()
            }
        })
        aniSet.playTogether(animators.toList())
        currentAnimator = aniSet
        aniSet.start()
    }

    private fun hideOfferwallButton() {
        timeoutTimer.cancel()
        state = ButtonState.HIDING_OFFERWALL
        val animator = FadeAnimators.fadeOut(offerwallButton)
        animator.addListener(object: AnimatorEndListener() {
            override fun onAnimationEnd() {
                offerwallButton.visibility = View.INVISIBLE
                finishHiding()
            }
        })
        currentAnimator = animator
        animator.start()
    }

    private fun areBothAvailable(): Boolean = adAvailable && offerwallAvailable

    /**
     * The button is made visible before its alpha animates from the current value up to 1.
     */
    private fun showAdButton() {
        state = ButtonState.AD
        adButton.visibility = View.VISIBLE
        val animators = mutableListOf<Animator>()
        animators.add(FadeAnimators.fadeIn(adButton))
        currentAnimator = AnimatorSet().apply { playTogether(animators.toList()) }
        currentAnimator?.start()
        if (areBothAvailable()) {
            timeoutTimer.startTimeout(5000L, ::handleShowTimeout)
        }
    }

    private fun showOfferwallButton() {
        state = ButtonState.OFFERWALL
        offerwallButton.visibility = View.VISIBLE
        val animator = FadeAnimators.fadeIn(offerwallButton)
        currentAnimator = animator
        animator.start()
        if (areBothAvailable()) {
            timeoutTimer.startTimeout(5000L, ::handleShowTimeout)
        }
    }

    /**
     * The timer is started only if it is not already running, so repeated calls do not restart the
     * 5-second count; it is cancelled as soon as either kind becomes unavailable.
     */
    private fun updateTimeout() {
        if (areBothAvailable()) {
            if (!timeoutTimer.timeoutActive) {
                timeoutTimer.startTimeout(5000L, ::handleShowTimeout)
            }
        }
        else {
            timeoutTimer.cancel()
        }
    }

    /**
     * check throws IllegalStateException when the same listener is added twice.
     */
    fun addListener(listener: ButtonListener) {
        check(!listeners.contains(listener))
        listeners.add(listener)
    }

    /**
     * Stops the timeout and the running animation, but leaves the state and both availability
     * flags as they are.
     */
    fun reset() {
        timeoutTimer.cancel()
        currentAnimator?.cancel()
    }

    /**
     * In states other than NONE and AD, only the flag and the timer change; for example, a true
     * value arriving during HIDING_OFFERWALL is picked up later by finishHiding.
     */
    fun setAdAvailable(available: Boolean) {
        adAvailable = available

        if (adAvailable && state == ButtonState.NONE) {
            buttonsContainer.visibility = View.VISIBLE
            showAdButton()
        }

        if (!adAvailable && state == ButtonState.AD) {
            hideAdButton()
        }

        updateTimeout()
    }

    interface ButtonListener {
        fun onAdClick()
        fun onOfferwallClick()
    }

    private enum class ButtonState {
        NONE,
        AD,
        HIDING_AD,
        OFFERWALL,
        HIDING_OFFERWALL
    }

    // 'fade' here means 'alpha' parameter animation
    private companion object FadeAnimators {

        /**
         * An ObjectAnimator given a single value animates alpha from the view's current alpha to
         * 0, with the default duration.
         */
        fun fadeOut(targetView: View): Animator {
            return buildFadeOutAnimator(targetView)
        }

        fun fadeIn(targetView: View): Animator {
            return buildFadeInAnimator(targetView)
        }

        private fun buildFadeOutAnimator(directionButton: View): Animator {
            return ObjectAnimator.ofFloat(directionButton, "alpha", 0f)
        }

        private fun buildFadeInAnimator(directionButton: View): Animator {
            return ObjectAnimator.ofFloat(directionButton, "alpha", 1f)
        }

    }

}
