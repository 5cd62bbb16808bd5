/*
 * Vertical raise slider: it draws a track near the right side of the view, a round thumb, labelled
 * marks and a value plate beside the thumb, and turns vertical touches into a point index. bind
 * stores the RaiseData, picks a ValueMapper and resets the index to 0. The mapper converts between
 * point indices and track fractions in both directions, while valueFromY and yFromFraction convert
 * between fractions and pixels. Until bind runs, or after unbind, the index is -1, onDraw draws
 * only the bare track and touches are swallowed. While unbound, currentPointIndex and pointsNumber
 * throw IllegalStateException.
 */
package com.dorvato.poker.presentation.gameview.views.movechooser.raisebar

import raisemapping.CustomMapper
import raisemapping.EdgeMapper
import raisemapping.MappingMode
import raisemapping.RaiseData
import raisemapping.ValueMapper
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dorvato.poker.R
import app.ui2.dpToPx as dp

class RaiseBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)  {

    private val strokeWidth = context.dp(6)
    private val thumbRadius = context.dp(14).toInt()
    private val barWidth = context.dp(130)
    private val plateHeight = context.dp(28)
    private val markRadius = context.dp(2)
    private val labelGap = context.dp(4)
    /**
     * The track's horizontal position as a share of the view width; in a 400 px wide view the
     * track is drawn at x = 328.
     */
    private val barXFraction = 0.82f

    private val barPaint = Paint().apply {
        color = BAR_COLOR
        style = Paint.Style.STROKE
        strokeWidth = this@RaiseBarView.strokeWidth
    }

    private val thumbPaint = Paint().apply {
        color = Color.parseColor("#32c4dc")
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val markPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val plateTextPaint = Paint().apply {
        color = Color.WHITE
        textSize = context.dp(19)
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }

    private val labelPaint = Paint().apply {
        color = Color.WHITE
        textSize = context.dp(14)
        isAntiAlias = true
        textAlign = Paint.Align.RIGHT
    }

    /**
     * Decoded once per view. plateBounds covers the whole bitmap, so drawPlateLabel stretches all
     * of it into plateRect.
     */
    private val plateBitmap =
            BitmapFactory.decodeResource(resources, R.drawable.view_raise_bar_background)
    private val plateBounds = Rect(0, 0, plateBitmap.width, plateBitmap.height)

    /**
     * Reused on every onDraw so that drawing allocates no rectangles.
     */
    private val plateRect = RectF()
    private val thumbRect = RectF()
    private val markRect = RectF()

    // Redraws only when the index actually changes
    private var currentPointIndexField: Long = -1L
        set(value) {
            // The value -1 means unbound, and onDraw stops after the track when it sees it. The
            // comparison also skips a redraw when bind writes 0 over an existing 0.
            val changed = field != value
            field = value
            if (changed) {
                invalidate()
            }
        }

    /**
     * bind sets pointMapper and data, and unbind clears them. onDraw and onTouchEvent use them
     * with !! only after checking the index or data.
     */
    private var pointMapper: ValueMapper? = null
    private var data: RaiseData? = null
    private var plateTextConverter: ((Long) -> String)? = null

    private fun drawPlateLabel(
        canvas: Canvas,
        centerX: Float,
        centerY: Float,
        width: Float,
        height: Float,
        text: String
    ) {
        // Centers the plate on the given point. The text x is pulled to 92% of centerX, and its
        // baseline sits 0.225 of the plate height below the center; for example, a 28 px plate
        // centered at (200, 100) gets its text at (184, 106.3).
        plateRect.set(
                centerX - width / 2, centerY - height / 2,
                centerX + width / 2, centerY + height / 2
        )
        canvas.drawBitmap(plateBitmap, plateBounds, plateRect, null)
        canvas.drawText(
                text,
                centerX * 0.92f,
                centerY + height / 2 * 0.45f,
                plateTextPaint
        )
    }

    private fun drawMark(
        canvas: Canvas,
        name: String,
        markCenterX: Float,
        markCenterY: Float,
        barLeftEdgeX: Float
    ) {
        markRect.set(
                markCenterX - markRadius, markCenterY - markRadius,
                markCenterX + markRadius, markCenterY + markRadius
        )
        canvas.drawOval(markRect, markPaint)
        // The label is right-aligned, so it ends labelGap to the left of the track's left edge.
        // Its baseline drops by 0.39 of the text size so the text sits roughly level with the dot.
        canvas.drawText(
                name,
                barLeftEdgeX - labelGap,
                markCenterY + labelPaint.textSize * 0.78f / 2,
                labelPaint
        )
    }

    /**
     * Maps a touch y to a track fraction, 1 at the top and 0 at the bottom, on a track inset by
     * padding plus thumb radius, and clamps outside it. With a top of 20 and a bottom of 220, y =
     * 70 gives 1 - 50 / 200 = 0.75.
     */
    private fun valueFromY(barY: Float): Float {
        val topEpsilon = (paddingTop + thumbRadius).toFloat()
        val bottomEpsilon = (height - paddingBottom - thumbRadius).toFloat()

        if (barY <= topEpsilon) return 1f
        if (barY >= bottomEpsilon) return 0f

        return 1f - (barY - topEpsilon) / (bottomEpsilon - topEpsilon)
    }

    /**
     * Inverse of valueFromY, without clamping: on the same 20..220 track, fraction 0.75 gives y =
     * 20 + 200 * 0.25 = 70.
     */
    private fun yFromFraction(barFill: Float): Float {
        val topEpsilon = (paddingTop + thumbRadius).toFloat()
        val bottomEpsilon = (height - paddingBottom - thumbRadius).toFloat()

        return topEpsilon + (bottomEpsilon - topEpsilon) * (1f - barFill)
    }

    /**
     * The getter reads the raw index, then requires data to be bound. The setter rejects indices
     * outside 0 until pointsNumber with IllegalStateException before storing anything.
     */
    var currentPointIndex: Long
        get() = currentPointIndexField.also { check(data != null) }
        set(value) {
            val data = data
            check(data != null)
            check(0 <= value && value < data.pointsNumber)
            currentPointIndexField = value
        }

    val pointsNumber: Long
        get() {
            val data = data
            check(data != null)
            return data.pointsNumber
        }

    fun bind(data: RaiseData, plateTextByIndexConverter: (Long) -> String) {
        this.data = data
        this.plateTextConverter = plateTextByIndexConverter
        // Resetting to 0 triggers a redraw whenever the old index was anything else, including -1.
        currentPointIndexField = 0L

        val bothPointsOnEdgeMapper =
                EdgeMapper(data.pointsNumber, MappingMode.BOTH_POINTS_ON_EDGE)

        // A threshold of -1 always selects the edge mapper. Otherwise the edge mapper is kept only
        // when its fraction for anchorValue reaches the threshold; if not, a CustomMapper is built
        // from the threshold, point count and anchor value.
        pointMapper =
                if (data.threshold == -1f ||
                        bothPointsOnEdgeMapper.fractionOf(data.anchorValue) >= data.threshold) {
                    bothPointsOnEdgeMapper
                } else {
                    CustomMapper(data.threshold, data.pointsNumber, data.anchorValue)
                }
    }

    fun unbind() {
        data = null
        pointMapper = null
        // Setting -1 hides the thumb, marks and plate and triggers the redraw that shows it.
        // plateTextConverter is left in place until the next bind replaces it.
        currentPointIndexField = -1L
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val barX = width * barXFraction
        val barLeftEdgeX = barX - strokeWidth / 2

        canvas.drawLine(
                barX,
                (paddingTop + thumbRadius).toFloat(),
                barX,
                (height - paddingBottom - thumbRadius).toFloat(),
                barPaint
        )

        if (currentPointIndexField == -1L) return

        // Marks and the plate are drawn before the thumb, so the thumb paints over both.
        val thumbCenterY = yFromFraction(pointMapper!!.fractionOf(currentPointIndexField))

        data!!.marks.forEach {
            drawMark(
                    canvas,
                    name = it.name,
                    markCenterX = barX,
                    markCenterY = yFromFraction(pointMapper!!.fractionOf(it.index)),
                    barLeftEdgeX = barLeftEdgeX
            )
        }

        // Offsets the plate center so that the plate's right edge lines up with the track's right
        // edge at barX + strokeWidth / 2.
        drawPlateLabel(
                canvas,
                centerX = barX + strokeWidth / 2 - barWidth / 2,
                centerY = thumbCenterY,
                width = barWidth.toFloat(),
                height = plateHeight.toFloat(),
                text = plateTextConverter!!(currentPointIndexField)
        )

        thumbRect.set(
                barX - thumbRadius, thumbCenterY - thumbRadius,
                barX + thumbRadius, thumbCenterY + thumbRadius
        )

        canvas.drawOval(thumbRect, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view returns false and leaves the event unconsumed. An unbound view consumes
        // touches but ignores them.
        if (!isEnabled) return false
        if (data == null) return true

        val value = valueFromY(event.y)
        // Every touch action, whether down, move or up, snaps to the mapper's index for the
        // touched fraction. The field setter redraws only when that index changes.
        currentPointIndexField = pointMapper!!.indexOf(value)

        return true
    }

    private companion object {
        const val MARK_COUNT = 8
        private val BAR_COLOR = Color.parseColor("#0A171B")
    }
}
