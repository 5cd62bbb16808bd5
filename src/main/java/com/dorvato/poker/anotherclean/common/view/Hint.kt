/*
 * A FrameLayout that shows a text bubble with an arrow, fading it in and out and swaying it back
 * and forth while visible. The constructor inflates the layout and reads styled attributes by
 * index: the position string, text, click-view flag and arrow offsets. From the position it shows
 * one arrow and one pair of the four centered views. show and hide are guarded by a
 * VisibilityState so that repeat calls do nothing, and each cancels the running fade before
 * starting its own. Detaching resets everything without animation, so the next show starts fresh.
 */
package com.dorvato.poker.anotherclean.common.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.widgets.StyledAttributes
import app.ui2.AnimatorEndListener
import app.ui2.dpToPx
import com.dorvato.poker.R

class Hint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Invoked on taps on the click view; when null, taps do nothing.
     */
    private var listener: DismissListener? = null

    private val hintView: View
    private val clickView: View

    /**
     * Holds the current alpha fade, which show and hide replace. The sway loop is kept apart so
     * that hide can stop it while its own fade runs.
     */
    private var fadeAnimator: Animator? = null
    private var loopAnimator: Animator? = null

    /**
     * Starts as HIDE, matching hintView being INVISIBLE at the end of init.
     */
    private var state = VisibilityState.HIDE

    private val position: Position
    private val hasArrow: Boolean

    init {
        LayoutInflater.from(context).inflate(R.layout.hint, this)
        hintView = findViewById(R.id.hint_body)
        clickView = findViewById(R.id.hint_click_view)

        val styledAttributes = StyledAttributes(
            context,
            attrs,
            R.styleable.Hint
        )

        // parsePosition throws for any string it does not know, so an unrecognized value at index
        // 2 makes inflation fail.
        position = styledAttributes.getStringAttr(2).parsePosition()
        findViewById<TextView>(R.id.hint_text).text =
            styledAttributes.getStringAttr(1)
        // When the flag at index 0 is false, the click view is INVISIBLE, so it receives no taps
        // and the listener never fires.
        clickView.visibility =
            if (styledAttributes.getBooleanAttr(0)) View.VISIBLE else View.INVISIBLE

        val arrowTop = findViewById<View>(R.id.arrow_top)
        val arrowTopCenter = findViewById<View>(R.id.arrow_top_center)
        val arrowTopRight = findViewById<View>(R.id.arrow_top_right)
        val arrowBottomLeft = findViewById<View>(R.id.arrow_bottom_left)
        val arrowBottomCenter = findViewById<View>(R.id.arrow_bottom_center)
        val arrowBottomRight = findViewById<View>(R.id.arrow_bottom_right)
        val arrowLeft = findViewById<View>(R.id.arrow_left)
        val arrowRight = findViewById<View>(R.id.arrow_right)
        val arrowLeftCenterVertical = findViewById<View>(R.id.arrow_left_center_vertical)
        val arrowRightCenterVertical = findViewById<View>(R.id.arrow_right_center_vertical)
        val arrowTopCenterHorizontal = findViewById<View>(R.id.arrow_top_center_horizontal)
        val arrowBottomCenterHorizontal =
            findViewById<View>(R.id.arrow_bottom_center_horizontal)

        // Offsets at indices 3 and 4 default to 0, which leaves the chosen arrow where the layout
        // places it.
        position.applyPosition(
            arrowTop,
            arrowTopCenter,
            arrowTopRight,
            arrowBottomLeft,
            arrowBottomCenter,
            arrowBottomRight,
            arrowLeft,
            arrowRight,
            arrowLeftCenterVertical,
            arrowRightCenterVertical,
            arrowTopCenterHorizontal,
            arrowBottomCenterHorizontal,
            styledAttributes.getDimensionAttrOrDefault(3, 0f),
            styledAttributes.getDimensionAttrOrDefault(4, 0f)
        )

        hasArrow = styledAttributes.getBooleanAttr(5)

        styledAttributes.recycle()

        clickView.setOnClickListener {
            listener?.onDismiss()
        }
        hintView.visibility = View.INVISIBLE
    }

    fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    /**
     * Fades alpha down from its current value and sets INVISIBLE only in the end callback, while
     * the sway loop is cancelled at once.
     */
    fun hide() {
        if (state == VisibilityState.HIDE) {
            return
        }

        // Cancelling first keeps a half-finished show fade from competing with this one over
        // alpha.
        fadeAnimator?.cancel()
        fadeAnimator =
            ObjectAnimator.ofFloat(hintView, "alpha", 0f).apply {
                addListener(object : AnimatorEndListener() {
                    override fun onEnd() {
                        hintView.visibility = View.INVISIBLE
                    }
                })
            }
        fadeAnimator?.start()
        loopAnimator?.cancel()
        state = VisibilityState.HIDE
    }

    fun show() {
        if (state == VisibilityState.SHOW) {
            return
        }

        fadeAnimator?.cancel()
        // alpha is reset to 0 after VISIBLE, so the fade starts from transparent even if a hide
        // fade was stopped midway.
        hintView.visibility = View.VISIBLE
        hintView.alpha = 0f
        fadeAnimator = ObjectAnimator.ofFloat(hintView, "alpha", 1f)
        fadeAnimator?.start()

        // the hint sways along the axis its arrow points on
        val axis = when (position) {
            Position.TOP_LEFT,
            Position.BOTTOM_LEFT,
            Position.TOP_CENTER,
            Position.BOTTOM_CENTER,
            Position.TOP_RIGHT,
            Position.BOTTOM_RIGHT -> "translationY"

            Position.LEFT_CENTER,
            Position.RIGHT_CENTER -> "translationX"
        }

        // Sways from -6dp to +6dp, taking 700 ms each way and reversing until hide or detach
        // cancels it. Cancelling leaves the translation where the sway stopped.
        loopAnimator = ObjectAnimator
            .ofFloat(
                hintView,
                axis,
                -context.dpToPx(6),
                context.dpToPx(6)
            )
            .apply {
                duration = 700
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
            }
        loopAnimator?.start()

        state = VisibilityState.SHOW
    }

    private enum class Position {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,
        LEFT_CENTER,
        RIGHT_CENTER
    }

    /**
     * Maps the XML string value to a Position; any other string throws IllegalStateException.
     */
    private fun String.parsePosition(): Position {
        return when (this) {
            "top_left" -> Position.TOP_LEFT
            "bottom_left" -> Position.BOTTOM_LEFT
            "top_center" -> Position.TOP_CENTER
            "bottom_center" -> Position.BOTTOM_CENTER
            "top_right" -> Position.TOP_RIGHT
            "bottom_right" -> Position.BOTTOM_RIGHT
            "left_center" -> Position.LEFT_CENTER
            "right_center" -> Position.RIGHT_CENTER
            else -> throw IllegalStateException()
        }
    }

    /**
     * First hides the four centered views, then shows one pair: right-vertical with
     * bottom-horizontal for the six top and bottom positions, or left-vertical with top-horizontal
     * for the two side ones. Next it hides all eight arrows and shows only the one for this
     * position, shifted by the offsets. Example: TOP_RIGHT shows arrowTopRight,
     * arrowRightCenterVertical and arrowBottomCenterHorizontal.
     */
    private fun Position.applyPosition(
        arrowTop: View,
        arrowTopCenter: View,
        arrowTopRight: View,
        arrowBottomLeft: View,
        arrowBottomCenter: View,
        arrowBottomRight: View,
        arrowLeft: View,
        arrowRight: View,
        arrowLeftCenterVertical: View,
        arrowRightCenterVertical: View,
        arrowTopCenterHorizontal: View,
        arrowBottomCenterHorizontal: View,
        xInDp: Float,
        yInDp: Float
    ) {
        arrowLeftCenterVertical.visibility = View.GONE
        arrowRightCenterVertical.visibility = View.GONE
        arrowTopCenterHorizontal.visibility = View.GONE
        arrowBottomCenterHorizontal.visibility = View.GONE
        when (this) {
            Position.TOP_LEFT,
            Position.TOP_CENTER,
            Position.TOP_RIGHT,
            Position.BOTTOM_LEFT,
            Position.BOTTOM_CENTER,
            Position.BOTTOM_RIGHT -> {
                arrowRightCenterVertical.visibility = View.VISIBLE
                arrowBottomCenterHorizontal.visibility = View.VISIBLE
            }
            Position.LEFT_CENTER,
            Position.RIGHT_CENTER -> {
                arrowLeftCenterVertical.visibility = View.VISIBLE
                arrowTopCenterHorizontal.visibility = View.VISIBLE
            }
        }

        arrowTop.visibility = View.GONE
        arrowTopCenter.visibility = View.GONE
        arrowTopRight.visibility = View.GONE
        arrowBottomLeft.visibility = View.GONE
        arrowBottomCenter.visibility = View.GONE
        arrowBottomRight.visibility = View.GONE
        arrowLeft.visibility = View.GONE
        arrowRight.visibility = View.GONE

        // This initial value is always overwritten, because the when below covers every Position.
        var activeArrow = arrowTop
        when (this) {
            Position.TOP_LEFT -> {
                activeArrow = arrowTop
            }
            Position.TOP_CENTER -> {
                activeArrow = arrowTopCenter
            }
            Position.TOP_RIGHT -> {
                activeArrow = arrowTopRight
            }
            Position.BOTTOM_LEFT -> {
                activeArrow = arrowBottomLeft
            }
            Position.BOTTOM_CENTER -> {
                activeArrow = arrowBottomCenter
            }
            Position.BOTTOM_RIGHT -> {
                activeArrow = arrowBottomRight
            }
            Position.LEFT_CENTER -> {
                activeArrow = arrowLeft
            }
            Position.RIGHT_CENTER -> {
                activeArrow = arrowRight
            }
        }

        activeArrow.visibility = View.VISIBLE
        // The offsets are added to any translation the arrow already has rather than replacing it.
        activeArrow.translationX += xInDp
        activeArrow.translationY += yInDp
    }

    /**
     * Resets without animation so that a reattached hint is hidden and the state guard does not
     * skip the next show.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        state = VisibilityState.HIDE
        fadeAnimator?.cancel()
        loopAnimator?.cancel()
        hintView.visibility = View.INVISIBLE
    }

    /**
     * Implemented by the owner to react to taps on the click view.
     */
    interface DismissListener {
        fun onDismiss()
    }

    private enum class VisibilityState {
        SHOW,
        HIDE
    }
}
