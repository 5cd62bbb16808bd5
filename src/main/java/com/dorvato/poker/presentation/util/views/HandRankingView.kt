/*
 * Custom FrameLayout overlay that shows one poker hand rank at a time over a fading background.
 * showHand clears every rank through hideAllHands, then makes one icon visible and enables its
 * matching button. fadeIn and fadeOut animate only the background's alpha and switch background
 * and touch-area clickability, while hideImmediately resets everything without animation. One
 * alphaAnimator is shared by both fades and cancelled before each new one, so the latest call
 * decides the final alpha. Background taps reach the optional Listener only while the background
 * is clickable, and init turns that off so the view starts hidden.
 */
package com.dorvato.poker.presentation.util.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dorvato.poker.R
import app.poker.HandRank

class HandRankingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Receives taps on the background view. Taps on the touch area are not forwarded, because only
     * the background gets a click listener.
     */
    interface Listener {
        fun onClick()
    }

    /**
     * Optional; while null, background taps do nothing.
     */
    var listener: Listener? = null

    private val background: View
    private val touchArea: View

    private val royalFlushIcon: View
    private val straightFlushIcon: View
    private val fourOfAKindIcon: View
    private val fullHouseIcon: View
    private val flushIcon: View
    private val straightIcon: View
    private val threeOfAKindIcon: View
    private val twoPairIcon: View
    private val pairIcon: View
    private val highCardIcon: View

    private val royalFlushButton: View
    private val straightFlushButton: View
    private val fourOfAKindButton: View
    private val fullHouseButton: View
    private val flushButton: View
    private val straightButton: View
    private val threeOfAKindButton: View
    private val twoPairButton: View
    private val pairButton: View
    private val highCardButton: View

    /**
     * Holds the running fade, if any, so that a new fade or hideImmediately can cancel it before
     * changing alpha.
     */
    private var alphaAnimator: Animator? = null

    private fun notifyListener() {
        listener?.onClick()
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden icons keep their layout space. It also disables
     * every button, so no hidden rank's button stays enabled.
     */
    fun hideAllHands() {
        royalFlushIcon.visibility = INVISIBLE
        royalFlushButton.isEnabled = false
        straightFlushIcon.visibility = INVISIBLE
        straightFlushButton.isEnabled = false
        fourOfAKindIcon.visibility = INVISIBLE
        fourOfAKindButton.isEnabled = false
        fullHouseIcon.visibility = INVISIBLE
        fullHouseButton.isEnabled = false
        flushIcon.visibility = INVISIBLE
        flushButton.isEnabled = false
        straightIcon.visibility = INVISIBLE
        straightButton.isEnabled = false
        threeOfAKindIcon.visibility = INVISIBLE
        threeOfAKindButton.isEnabled = false
        twoPairIcon.visibility = INVISIBLE
        twoPairButton.isEnabled = false
        pairIcon.visibility = INVISIBLE
        pairButton.isEnabled = false
        highCardIcon.visibility = INVISIBLE
        highCardButton.isEnabled = false
    }

    /**
     * Clickability is dropped before the fade starts, so taps stop reaching the listener while the
     * background is still partly visible. Hand icons and buttons are left unchanged.
     */
    fun fadeOut(animate: Boolean) {
        background.isClickable = false
        touchArea.isClickable = false
        alphaAnimator?.cancel()
        // With only one value given, the animator starts from the current alpha. For example, a
        // fade-in cancelled at 0.4 fades from 0.4 to 0 over the full 200 ms, and with animate
        // false the duration is 0.
        alphaAnimator = ObjectAnimator.ofFloat(background, "alpha", 0f).apply {
            duration = if (animate) 200L else 0L
            start()
        }
    }

    /**
     * Unlike fadeOut, this also hides every hand and sets alpha directly instead of animating it.
     * Cancelling the running fade first stops it from later overwriting the 0.
     */
    fun hideImmediately() {
        alphaAnimator?.cancel()
        alphaAnimator = null
        hideAllHands()
        background.isClickable = false
        touchArea.isClickable = false
        background.alpha = 0f
    }

    /**
     * All ranks are reset first, so for any of the ten listed ranks exactly one icon ends up
     * visible and one button enabled. It leaves background alpha and clickability untouched, so
     * showing the background needs a separate fadeIn.
     */
    fun showHand(title: HandRank) {
        hideAllHands()

        when (title) {
            HandRank.ROYAL_FLUSH -> {
                royalFlushIcon.visibility = VISIBLE
                royalFlushButton.isEnabled = true
            }
            HandRank.STRAIGHT_FLUSH -> {
                straightFlushIcon.visibility = VISIBLE
                straightFlushButton.isEnabled = true
            }
            HandRank.FOUR_OF_A_KIND -> {
                fourOfAKindIcon.visibility = VISIBLE
                fourOfAKindButton.isEnabled = true
            }
            HandRank.FULL_HOUSE -> {
                fullHouseIcon.visibility = VISIBLE
                fullHouseButton.isEnabled = true
            }
            HandRank.FLUSH -> {
                flushIcon.visibility = VISIBLE
                flushButton.isEnabled = true
            }
            HandRank.STRAIGHT -> {
                straightIcon.visibility = VISIBLE
                straightButton.isEnabled = true
            }
            HandRank.THREE_OF_A_KIND -> {
                threeOfAKindIcon.visibility = VISIBLE
                threeOfAKindButton.isEnabled = true
            }
            HandRank.TWO_PAIR -> {
                twoPairIcon.visibility = VISIBLE
                twoPairButton.isEnabled = true
            }
            HandRank.PAIR -> {
                pairIcon.visibility = VISIBLE
                pairButton.isEnabled = true
            }
            HandRank.HIGH_CARD -> {
                highCardIcon.visibility = VISIBLE
                highCardButton.isEnabled = true
            }
        }
    }

    /**
     * Clickability is restored before animating, so the background accepts taps as soon as the
     * fade begins. Alpha rises from its current value to 1, either over 200 ms or with zero
     * duration when animate is false.
     */
    fun fadeIn(animate: Boolean) {
        background.isClickable = true
        touchArea.isClickable = true
        alphaAnimator?.cancel()
        alphaAnimator = ObjectAnimator.ofFloat(background, "alpha", 1f).apply {
            duration = if (animate) 200L else 0L
            start()
        }
    }

    companion object {
        const val HAND_COUNT = 8
    }

    /**
     * Inflates the layout into this view and looks up all 22 child views. The resulting state (not
     * clickable, alpha 0, all hands hidden) matches what hideImmediately produces.
     */
    init {
        inflate(context, R.layout.view_hand_ranking_normal, this)

        background = findViewById(R.id.hand_ranking_background)
        touchArea = findViewById(R.id.hand_ranking_touch_area)

        // One icon per hand; only the shown hand's icon is visible.
        royalFlushIcon = findViewById(R.id.view_hand_ranking_royal_flush_icon)
        straightFlushIcon = findViewById(R.id.view_hand_ranking_straight_flush_icon)
        fourOfAKindIcon = findViewById(R.id.view_hand_ranking_four_of_a_kind_icon)
        fullHouseIcon = findViewById(R.id.view_hand_ranking_full_house_icon)
        flushIcon = findViewById(R.id.view_hand_ranking_flush_icon)
        straightIcon = findViewById(R.id.view_hand_ranking_straight_icon)
        threeOfAKindIcon = findViewById(R.id.view_hand_ranking_three_of_a_kind_icon)
        twoPairIcon = findViewById(R.id.view_hand_ranking_two_pair_icon)
        pairIcon = findViewById(R.id.view_hand_ranking_pair_icon)
        highCardIcon = findViewById(R.id.view_hand_ranking_high_card_icon)

        // One button per hand; only the shown hand's button is enabled.
        royalFlushButton = findViewById(R.id.view_hand_ranking_royal_flush_button)
        straightFlushButton = findViewById(R.id.view_hand_ranking_straight_flush_button)
        fourOfAKindButton = findViewById(R.id.view_hand_ranking_four_of_a_kind_button)
        fullHouseButton = findViewById(R.id.view_hand_ranking_full_house_button)
        flushButton = findViewById(R.id.view_hand_ranking_flush_button)
        straightButton = findViewById(R.id.view_hand_ranking_straight_button)
        threeOfAKindButton = findViewById(R.id.view_hand_ranking_three_of_a_kind_button)
        twoPairButton = findViewById(R.id.view_hand_ranking_two_pair_button)
        pairButton = findViewById(R.id.view_hand_ranking_pair_button)
        highCardButton = findViewById(R.id.view_hand_ranking_high_card_button)

        // setOnClickListener makes the background clickable, so clickability is switched off after
        // it to keep the view inert until fadeIn.
        background.setOnClickListener { notifyListener() }
        background.isClickable = false
        touchArea.isClickable = false
        background.alpha = 0f

        hideAllHands()
    }
}
