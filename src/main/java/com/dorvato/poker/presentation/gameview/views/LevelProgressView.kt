/*
 * Draws a rounded translucent track, light or dark depending on the theme. When progress is not
 * -1, it also draws a coloured bar inset by half the stroke width, whose length is progress times
 * the inner width. The stroke width and both corner radii are read from styled attributes in init.
 * Setting progress, theme or colour triggers a redraw, and reset() returns to the light theme with
 * no bar.
 */
package com.dorvato.poker.presentation.gameview.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ui.widgets.StyledAttributes
import com.dorvato.poker.R

class LevelProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val strokeWidth: Float
    private val cornerRadius: Float
    private val barCornerRadius: Float
    private val lightPaint: Paint
    private val darkPaint: Paint
    private val progressPaint: Paint

    // -1 means no progress bar is drawn.
    var progress = -1f
        set(progress) {
            // Invalidating in the setter redraws the view on each assignment.
            field = progress
            invalidate()
        }

    fun reset() {
        theme = Theme.LIGHT
        progress = -1f
        invalidate()
    }

    private var theme: Theme = Theme.LIGHT

    fun setTheme(theme: Theme) {
        this.theme = theme
        invalidate()
    }

    enum class Theme {
        LIGHT, DARK
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, getWidth().toFloat(), getHeight().toFloat())
        // Any theme other than LIGHT uses the dark paint.
        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, when (theme) {
            Theme.LIGHT -> lightPaint
            else -> darkPaint
        })
        if (progress != -1f) {
            val dimension = this.strokeWidth / 2f
            // Example: width 200, strokeWidth 4, progress 0.25. The inset is 2 and the bar width
            // is 196 * 0.25 = 49, so the bar is drawn from x 2 to x 51.
            val width = (getWidth() - 2.0f * dimension) * progress
            rect.set(
                dimension,
                dimension,
                width + dimension,
                (getHeight() - dimension)
            )
            canvas.drawRoundRect(rect, this.barCornerRadius, this.barCornerRadius, this.progressPaint)
        }
    }

    fun setColor(color: Int) {
        this.progressPaint.color = color
        invalidate()
    }

    init {
        val styledAttributes = StyledAttributes(context, attrs, R.styleable.LevelProgressView)
        // Indices 2, 0 and 1 select entries of R.styleable.LevelProgressView. Which attribute each
        // field gets depends on that array's order.
        this.strokeWidth = styledAttributes.getDimensionAttr(2)
        this.cornerRadius = styledAttributes.getDimensionAttr(0)
        this.barCornerRadius = styledAttributes.getDimensionAttr(1)
        styledAttributes.recycle()
        this.lightPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = 0x55ffffff
        }
        this.darkPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = 0x55000000
        }
        // Has no colour set until setColor is called, so until then it draws with Paint's default
        // black.
        this.progressPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    companion object {
        /**
         * One RectF shared by all instances and reused on every draw.
         */
        private val rect = RectF()
    }
}
