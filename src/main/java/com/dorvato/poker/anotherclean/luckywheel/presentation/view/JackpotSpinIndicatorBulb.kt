/*
 * A single indicator bulb shows on or off through the alpha of its glow view, and the glow
 * drawable comes from the first attribute of its styleable. turnOn and turnOff first cancel any
 * running animation. They then either set the alpha at once or start a 500 ms alpha animation and
 * keep it in currentAnimator. state holds the last requested state, so turning on a bulb that is
 * already lit plays a fade out and then a fade in.
 */
package com.dorvato.poker.anotherclean.luckywheel.presentation.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes

internal class JackpotSpinIndicatorBulb
@JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	private val glow: View

	private var state: BulbState
	// Only the latest started animation is kept, so the next turnOn or turnOff can cancel it
	// before starting its own.
	private var currentAnimator: Animator?

	init {
		LayoutInflater.from(context).inflate(R.layout.squiggly_cell, this)
		glow = findViewById(R.id.jackpot_indicator_bulb_glow)

		val a = StyledAttributes(context, attrs, R.styleable.JackpotSpinIndicatorBulb)
		// first attribute of the styleable: the glow drawable
		val bulbDrawableId = a.getResourceIdAttr(0)
		glow.setBackgroundResource(bulbDrawableId)
		a.recycle()

		this.state = BulbState.OFF
		setupOffBulb()
		this.currentAnimator = null
	}

	fun turnOff(animate: Boolean) {
		this.currentAnimator?.cancel()
		// State becomes OFF before any fade runs, so a turnOn that follows fades straight in
		// rather than out and back in.
		this.state = BulbState.OFF

		if (animate) {
			currentAnimator = buildFadeOut(glow)
			currentAnimator?.start()
		} else {
			setupOffBulb()
		}
	}

	private fun setupOffBulb() {
		glow.alpha = 0f
	}

	fun turnOn(animate: Boolean) {
		this.currentAnimator?.cancel()
		if (animate) {
			// state is read here before it is set to ON below, so it still holds the previous
			// state.
			currentAnimator = buildFadeIn(state == BulbState.ON, glow)
			currentAnimator?.start()
		} else {
			glow.alpha = 1f
		}
		state = BulbState.ON
	}

	private companion object BulbAnimations {
		private fun buildFadeIn(onToOn: Boolean, view: View): Animator {
			// The fade starts from 0 explicitly, so a glow that is partly visible drops to dark
			// before it rises.
			val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
			fadeIn.duration = 500L
			return if (onToOn) {
				val fadeOut = buildFadeOut(view)
				AnimatorSet().apply { playSequentially(fadeOut, fadeIn) }
			} else {
				fadeIn
			}
		}

		private fun buildFadeOut(view: View): Animator {
			// With only a target value, the animator fades from the view's current alpha down to
			// 0.
			return ObjectAnimator.ofFloat(view, "alpha", 0f).apply {
				duration = 500L
			}
		}
	}

	private enum class BulbState { ON, OFF }
}
