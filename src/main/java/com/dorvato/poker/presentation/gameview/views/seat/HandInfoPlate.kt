/*
 * Seat plate that shows one line of text over a background that can fade. The text color switches
 * between a normal and a win color, and the text's horizontal bias is mirrored between right and
 * left orientations. The colors, bias and fade duration come from XML attributes that must all be
 * present. The colorMode and orientationMode setters apply a change to the views before storing it
 * and do nothing for an unchanged value, so init applies the starting modes itself. fadeIn and
 * fadeOut animate only the background's alpha and replace any fade still running.
 */
package com.dorvato.poker.presentation.gameview.views.seat

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dorvato.poker.R

class HandInfoPlate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class OrientationMode {
        LEFT, RIGHT
    }

    enum class ColorMode {
        NORMAL, WIN
    }

    private val backgroundView: View
    private val contentText: TextView

    private val orientationBias: Float
    private val normalColor: Int
    private val winColor: Int
    private val animationDuration: Int

    private var fadeAnimator: Animator? = null

    var colorMode = ColorMode.NORMAL
        set(value) {
            if (field == value) return

            // Applied before the field is stored; applyColorMode takes the new mode as an
            // argument, so it never reads the old field.
            applyColorMode(value)
            field = value
        }

    var orientationMode = OrientationMode.RIGHT
        set(value) {
            if (field == value) return

            applyOrientation(value)
            field = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_hand_info_plate, this)
        backgroundView = findViewById(R.id.hand_info_plate_background)
        contentText = findViewById(R.id.hand_info_plate_content)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.HandInfoPlate, 0, 0
        )

        // All four attributes are required, and construction fails with IllegalArgumentException
        // if any is missing, so the -1 defaults below are never used.
        if (!(a.hasValue(R.styleable.HandInfoPlate_orientation_bias)
                    && a.hasValue(R.styleable.HandInfoPlate_normal_color)
                    && a.hasValue(R.styleable.HandInfoPlate_win_color)
                    && a.hasValue(R.styleable.HandInfoPlate_animation_duration))) {
            throw IllegalArgumentException()
        }

        orientationBias =
            a.getFloat(R.styleable.HandInfoPlate_orientation_bias, -1f)

        normalColor =
            a.getColor(R.styleable.HandInfoPlate_normal_color, -1)

        winColor =
            a.getColor(R.styleable.HandInfoPlate_win_color, -1)

        animationDuration =
            a.getInteger(R.styleable.HandInfoPlate_animation_duration, -1)

        a.recycle()

        // Initial property values do not run the setters, so the starting orientation and color
        // are applied here directly.
        applyOrientation(orientationMode)
        applyColorMode(colorMode)

        backgroundView.alpha = 1f
        contentText.text = "Content"
    }

    private fun applyColorMode(colorMode: ColorMode) {
        val textColor = when (colorMode) {
            ColorMode.NORMAL -> normalColor
            ColorMode.WIN -> winColor
        }

        contentText.setTextColor(textColor)
    }

    private fun applyOrientation(orientationMode: OrientationMode) {
        val cs = ConstraintSet()
        // The background view must be a ConstraintLayout that holds the content view; its
        // constraints are cloned, edited and reapplied. A bias of 0.3 stays 0.3 for RIGHT and
        // becomes 0.7 for LEFT.
        val constraintLayout = findViewById<ConstraintLayout>(R.id.hand_info_plate_background)
        cs.clone(constraintLayout)
        // Positions the content by the bias, mirrored for the left orientation
        cs.setHorizontalBias(
            R.id.hand_info_plate_content,
            if (orientationMode == OrientationMode.RIGHT) orientationBias else 1 - orientationBias
        )
        cs.applyTo(constraintLayout)
    }


    fun fadeOut(animated: Boolean) {
        // Cancelling the previous animator keeps two fades from fighting over the alpha. With
        // animated set to false, a zero-length animator jumps straight to the end alpha.
        fadeAnimator?.cancel()
        fadeAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0f).apply {
            duration = if (animated) animationDuration.toLong() else 0
            start()
        }
    }

    fun fadeIn(animated: Boolean) {
        fadeAnimator?.cancel()
        fadeAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f).apply {
            duration = if (animated) animationDuration.toLong() else 0
            start()
        }
    }

    fun setContent(content: String) {
        contentText.text = content
    }

    companion object {
        const val MAX_COUNT = 8
    }
}
