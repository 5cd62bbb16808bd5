/*
 * Draws a rounded, semi-transparent box with a bar that rises from its bottom, the bar's height
 * being the equity times the inner height. setEquity takes an AvgEquityThread and either uses its
 * result at once or waits for its listener. animateEquity then eases the drawn value toward that
 * result, and every change of the drawn value triggers a redraw. Both reset() and a new setEquity
 * cancel the previous task and detach its listener, so a late result from an old task cannot move
 * the bar.
 */
package com.dorvato.poker.presentation.gameview.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui2.DialogVisibility
import equity.AvgEquityThread
import colors.PotRatioBucket

class EquityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val strokeWidth: Float
    private val cornerRadius: Float
    private val backgroundPaint: Paint
    private val fillPaint: Paint
    // -1 means no equity is shown.
    private var animatedEquity = -1f
        set(value) {
            field = value
            invalidate()
        }
    private var animator: Animator? = null
    private var equityTask: AvgEquityThread?=null

    private fun animateEquity(equity: Float) {
        animator?.cancel()
        // Starts from 0 when no bar is shown, and otherwise from the value currently drawn, so a
        // new result continues from where the bar already is.
        animator = ValueAnimator.ofFloat(if (animatedEquity == -1f) 0f else animatedEquity, equity).apply {
            addUpdateListener {
                animatedEquity = it.animatedValue as Float
            }
            duration = 500L
        }.also(Animator::start)
    }

    fun reset() {
        equityTask?.apply {
            cancel()
            setListener(null)
        }
        equityTask = null
        animator?.cancel()
        // Going back to -1 hides the bar; the setter's redraw paints only the background.
        animatedEquity = -1f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // rect is a single RectF in the companion object, shared by all instances and reused on
        // every draw.
        rect.run {
            set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            canvas.drawRoundRect(this, cornerRadius, cornerRadius, backgroundPaint)
            if (animatedEquity != -1f) {
                // The colour is derived from 1 - equity, so it changes as the bar grows.
                fillPaint.color = PotRatioBucket.toAlpha(1 - animatedEquity)
                val dimension = strokeWidth / 2f
                // Example: height 100, strokeWidth 10, equity 0.5. The inset is 5 and the bar
                // height is 0.5 * 90 = 45, so the bar is drawn from y 50 to y 95.
                val equityHeight = animatedEquity * (canvas.height - dimension * 2)
                set(dimension, canvas.height - dimension - equityHeight, canvas.width - dimension, (canvas.height - dimension))
                canvas.drawRoundRect(this, cornerRadius, cornerRadius, fillPaint)
            }
        }
    }

    init {
        strokeWidth = DialogVisibility.dimension(context, 5)
        cornerRadius = DialogVisibility.dimension(context, 4)
        backgroundPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            // An ARGB value: black at alpha 0x55, which is semi-transparent.
            color = 0x55000000
        }
        fillPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private companion object{
        private val rect = RectF()
    }

    fun setEquity(equityTask: AvgEquityThread) {
        // Detaches the old task before replacing it, so its late result cannot trigger an
        // animation.
        this.equityTask?.apply {
            cancel()
            setListener(null)
        }
        this.equityTask = equityTask
        equityTask.apply {
            // Wait for the result if the task has not computed it yet.
            if (equity == -1f) {
                setListener(object : AvgEquityThread.EquityListener{
                    override fun onEquity(equity: Float) {
                        animateEquity(equity)
                    }
                })
            } else {
                animateEquity(equity)
            }
        }
    }
}
