/*
 * Win highlight drawn over a seat. It fades an overlay's alpha in or out and, while shown and laid
 * out, pulses the right corner's scale. The fade length comes from the required duration_millis
 * attribute. The visible flag starts true with the overlay at alpha 1, and show and hide return
 * early when the pane is already in the requested state, so only real changes start animators. The
 * pulse is rebuilt from the corner sizes on every show and on every layout that changes the pane's
 * bounds.
 */
package com.dorvato.poker.presentation.gameview.views.seat

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorvato.poker.R
import com.dorvato.poker.presentation.util.views.FlipView

class WinPane @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class Side { LEFT, RIGHT }

    private val duration: Int
    private var alphaAnimator: Animator? = null
    private var scaleAnimator: Animator? = null
    private val overlay: View
    private val leftFlip: FlipView
    private val rightFlip: FlipView
    private var orientation = Side.RIGHT
    private var visible = true
    /**
     * Builds a scale animation that repeats forever, moving each axis from its from value to 1 and
     * back, 1000 ms each way.
     */
    private companion object PulseHelper {
        private fun buildPulseSet(view: View, fromX: Float, fromY: Float): Animator {
            val scaleUp1 = ObjectAnimator.ofFloat(view, "scaleX", fromX, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                this.duration = 1000L
                repeatMode = ValueAnimator.REVERSE
            }
            val scaleUp2 = ObjectAnimator.ofFloat(view, "scaleY", fromY, 1f).apply {
                repeatCount = ValueAnimator.INFINITE
                this.duration = 1000L
                repeatMode = ValueAnimator.REVERSE
            }
            return AnimatorSet().apply {
                playTogether(scaleUp1, scaleUp2)
            }
        }
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.win_pane_view, this)
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.WinPane, 0, 0)

        // A missing duration_millis throws IllegalArgumentException, so the -1 default below is
        // never used.
        if (!ta.hasValue(R.styleable.WinPane_duration_millis)) {
            throw IllegalArgumentException()
        }

        duration = ta.getInteger(R.styleable.WinPane_duration_millis, -1)
        ta.recycle()
        overlay = findViewById(R.id.overlay)
        leftFlip = findViewById(R.id.left_corner_base)
        rightFlip = findViewById(R.id.right_corner_base)
        this.applyOrientation(orientation)
        overlay.alpha = 1.0f
    }

    private fun applyOrientation(mode: Side) {
        when (mode) {
            Side.LEFT -> {
                leftFlip.setFlipX(true)
                rightFlip.setFlipX(true)
            }
            Side.RIGHT -> {
                leftFlip.setFlipX(false)
                rightFlip.setFlipX(false)
            }
        }
    }

    private fun startPulse() {
        scaleAnimator?.cancel()
        // Skips while the pane has no size or is hidden; either way, any older pulse has already
        // been cancelled above.
        if (this.width == 0 || this.height == 0) return
        if (!visible) return

        // The scale starts below 1 by 60% of how much larger the right corner is. For example, a
        // right width of 100 and a left width of 50 give 1 - 0.5 × 0.6 = 0.7.
        val fromX = 1f - ((rightFlip.width - leftFlip.width).toFloat() / rightFlip.width * 0.6f)
        val fromY = 1f - ((rightFlip.height - leftFlip.height).toFloat() / rightFlip.height * 0.6f)
        scaleAnimator = buildPulseSet(rightFlip, fromX, fromY)
        scaleAnimator?.start()
    }

    fun hide(animate: Boolean) {
        if (!visible) return
        visible = false

        alphaAnimator?.cancel()

        // With one target value the fade starts from the current alpha, so a cancelled fade goes
        // on from where it stopped; animate false uses 0 ms.
        val alphaAnim = ObjectAnimator.ofFloat(overlay, "alpha", 0f).apply {
            duration = if (animate) this@WinPane.duration.toLong() else 0L
        }
        alphaAnim.start()
        alphaAnimator = alphaAnim

        scaleAnimator?.cancel()
    }

    fun show(animate: Boolean) {
        if (visible) return
        visible = true

        alphaAnimator?.cancel()

        val alphaAnim = ObjectAnimator.ofFloat(overlay, "alpha", 1f).apply {
            duration = if (animate) this@WinPane.duration.toLong() else 0L
        }
        alphaAnim.start()
        alphaAnimator = alphaAnim

        // The pulse starts together with the fade, and startPulse skips it until the pane has a
        // size.
        startPulse()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a change of bounds restarts the pulse, because its scale range depends on the
        // corners' measured sizes.
        if (changed) {
            startPulse()
        }
    }

    fun setOrientationMode(mode: Side) {
        this.orientation = mode
        this.applyOrientation(this.orientation)
    }
}
