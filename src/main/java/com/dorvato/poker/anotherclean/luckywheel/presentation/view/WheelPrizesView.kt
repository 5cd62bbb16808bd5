/*
 * Draws prize labels around a circle, one label per equal slice. It rotates the canvas for each
 * label and draws the text at 65% of the radius to the right of centre. setPrizes and setTextAlpha
 * store their value and call invalidate. onDraw chooses paints by the prizes' type. JackpotPrizes
 * alternate grey and red and use the smaller white paint for the jackpot slice. RangeCriterion
 * draws in white and recolours fixed indices. Nothing is drawn until setPrizes is called, or for
 * any other WheelDialogBase type.
 */
package com.dorvato.poker.anotherclean.luckywheel.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.jackpot.JackpotPrizes
import app.jackpot.RangeCriterion
import app.jackpot.WheelDialogBase
import app.ui2.dpToPx as getDropInDimen

class WheelPrizesView
@JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
	// This is half the smaller side, so a 300 by 400 view gives 150; reading it before layout
	// gives a non-zero size throws IllegalStateException.
	private val radius: Int
		get() {
			if (width == 0 || height == 0) throw IllegalStateException()
			return minOf(width, height) / 2
		}

	// A square with side 2 times radius, centred in the view and recomputed on every layout.
	private val bounds = Rect(-1, -1, -1, -1)

	private val edgePadding = context.getDropInDimen(2)

	private val defaultPaint: Paint
	private val redPaint: Paint
	private val smallPaint: Paint
	private val greyPaint: Paint
	private val alternatePaint: Paint

	private val baseline: Float

	init {
		val txtFont: Typeface = Typeface.DEFAULT_BOLD
		val txtAlignment: Paint.Align = Paint.Align.CENTER
		defaultPaint = Paint().apply {
			color = Color.WHITE
			textSize = context.getDropInDimen(20).toFloat()
			typeface = txtFont
			isAntiAlias = true
			textAlign = txtAlignment
		}

		smallPaint = Paint().apply {
			color = Color.WHITE
			textSize = context.getDropInDimen(16).toFloat()
			typeface = txtFont
			isAntiAlias = true
			textAlign = txtAlignment
		}

		greyPaint = Paint().apply {
			color = 0xFF717171.toInt()
			textSize = context.getDropInDimen(20).toFloat()
			typeface = txtFont
			isAntiAlias = true
			textAlign = txtAlignment
		}

		redPaint = Paint().apply {
			color = 0xFF763A00.toInt()
			textSize = context.getDropInDimen(20).toFloat()
			typeface = txtFont
			isAntiAlias = true
			textAlign = txtAlignment
		}

		alternatePaint = Paint().apply {
			color = 0xFFE73B4B.toInt()
			textSize = context.getDropInDimen(20).toFloat()
			typeface = txtFont
			isAntiAlias = true
			textAlign = txtAlignment
		}

		// Ascent is negative, so baseline is the positive distance from the top of the default
		// text to its baseline.
		baseline = -defaultPaint.fontMetrics.ascent
	}

	private fun drawPrize(
		canvas: Canvas,
		prizeIndex: Int,
		prize: String,
		sliceCount: Int,
		isJackpotColorStyle: Boolean,
		isJackpotIndex: Boolean
	) {
		val centerX = canvas.width / 2f
		val centerY = canvas.height / 2f
		canvas.save()
		// Equal slices: index 3 of 12 gives 90 degrees, and the canvas turns clockwise around the
		// centre.
		val angle = 360f * prizeIndex / sliceCount
		val radiusCoeff = 0.65f
		// For example, a radius of 150 puts the text centre 97.5 px right of the view centre
		// before rotation.
		val updateRadius = radius * radiusCoeff
		canvas.rotate(angle, centerX, centerY)

		val paint = if (isJackpotColorStyle) {
			selectJackpotPaint(prizeIndex, isJackpotIndex)
		} else {
			pickPaint(prizeIndex)
		}

		// The alpha is written into a shared Paint, so it is set again on every draw; 0.5 gives
		// 127.
		paint.alpha = (textAlpha * 255).toInt()

		// With centred text, adding half the default paint's ascent moves the text down across the
		// slice line, and edgePadding then lifts it slightly.
		canvas.drawText(
			prize,
			centerX + updateRadius,
			centerY + baseline / 2 - edgePadding,
			paint
		)
		canvas.restore()
	}

	private fun selectJackpotPaint(index: Int, isJackpotIndex: Boolean): Paint {
		return if (isJackpotIndex) {
			smallPaint
		} else if (index % 2 == 0) {
			greyPaint
		} else {
			redPaint
		}
	}

	private fun pickPaint(index: Int): Paint {
		// Only these fixed indices get other colours; any list shorter than 12 never reaches index
		// 11.
		return if (index == 1 || index == 7) {
			greyPaint
		} else if (index == 11) {
			alternatePaint
		} else {
			defaultPaint
		}
	}

	private var prizes: WheelDialogBase? = null

	private var textAlpha = 1f

	fun setPrizes(prizes: WheelDialogBase) {
		this.prizes = prizes
		invalidate()
	}

	fun setTextAlpha(alpha: Float) {
		textAlpha = alpha
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// The field is copied to a local, so the smart cast in when holds even though the property
		// is mutable.
		val prizes = prizes ?: return
		when (prizes) {
			is JackpotPrizes -> {
				prizes.labels.forEachIndexed { index, prize ->
					drawPrize(
						canvas,
						index,
						prize,
						prizes.labels.size,
						isJackpotColorStyle = true,
						isJackpotIndex = index == prizes.jackpotPrizeIndex
					)
				}
			}
			is RangeCriterion -> {
				prizes.labels.forEachIndexed { index, prize ->
					drawPrize(
						canvas, index, prize, prizes.labels.size,
						isJackpotColorStyle = false,
						isJackpotIndex = false
					)
				}
			}
		}
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		val hw = width / 2
		val hh = height / 2
		// This reads radius, so a layout with zero width or height throws here.
		bounds.set(hw - radius, hh - radius, hw + radius, hh + radius)
	}

	companion object
}
