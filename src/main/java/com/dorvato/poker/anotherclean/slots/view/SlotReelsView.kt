/*
 * Draws slot reels: an outline for each column's reel container and, while symbol strips are set,
 * one group of strips at a time, switching groups every 3 seconds with the outline alpha taken
 * from a composite curve. onSizeChanged fits a 5:3 reel area inside the view, derives cell sizes,
 * decodes one bitmap per ReelSymbol, and moves PREPARING to READY once started. The TickTimer
 * calls updateReels, which gives strips to columns that lack them and, once all reels have
 * stopped, halts ticking and reports the strips to slotEngine. State changes go through setState,
 * which notifies the listener.
 */
package com.dorvato.poker.anotherclean.slots.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import app.bitmap.BitmapUtils
import app.curve.CompositeCurve
import app.curve.ReelStepEase
import app.curve.ReelStepLinear
import app.slots.NoopSlotEngine
import app.slots.SlotEngine
import app.symbols.ReelSymbol
import app.ticker.TickTimer
import com.dorvato.poker.R

class SlotReelsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TickTimer.TickListener {

    /**
     * onDraw only skips columns while the state is PREPARING or RELEASED, so this must be assigned
     * before the state leaves PREPARING.
     */
    private lateinit var columns: List<ReelColumn>
    private lateinit var slotEngine: SlotMachine
    private lateinit var listener: Listener

    /**
     * Set at the end of onSizeChanged, after the cell sizes and bitmaps exist.
     */
    private var sized = false
    private var started = false
    private val strokePaint = Paint()
        .apply {
            // Opaque at first, but onDraw overwrites its alpha while strips are drawn, and the
            // same paint then outlines the containers in the next frame.
            color = 0xFFF6B406.toInt()
            style = Paint.Style.STROKE
        }
    private val bounds = Rect()
    private val boundsF = RectF()
    /**
     * The -1 values mean the view has not been sized yet.
     */
    private var cellWidth = -1f
    private var cellHeight = -1f
    private var labelY = -1f
    private var reelWidth = -1f
    private var reelHeight = -1f
    private var centerX = -1f
    private var centerY = -1f
    /**
     * This view is the listener, so each tick runs updateReels.
     */
    private val ticker = TickTimer(this)
    private var engine: SlotEngine? = NoopSlotEngine
    private var spinRequested: Boolean? = false
    private var spinStartTime = -1L
    private var symbolStrips: List<List<ReelCell>>? = null

    private var symbolImages: Map<ReelSymbol, Bitmap>? = null

    private interface Listener {
        fun onStateChanged(state: ReelsState)
    }

    private var state = ReelsState.PREPARING

    /**
     * Calls invalidate on each tick so onDraw runs again and reads the new elapsed time.
     */
    private val invalidateTicker = TickTimer(object : TickTimer.TickListener {
        override fun onTick(timeSincePreviousTick: Long) {
            invalidate()
        }
    })

    private enum class ReelsState {
        PREPARING, READY, SPINNING, SHOW_RESULT, RELEASED
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn before sizing and setup or after release.
        if (state == ReelsState.PREPARING || state == ReelsState.RELEASED) return

        for (i in columns.indices) {
            // Containers without strokeBounds get no outline.
            val r = columns[i].reelContainer.strokeBounds ?: continue
            canvas.drawRect(
                r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat(), strokePaint
            )
        }

        // Each strip group is shown for 3 seconds, its outline faded by the spin curve.
        symbolStrips?.let { strips ->
            val timeSinceSpinStart = SystemClock.elapsedRealtime() - spinStartTime
            // For example, 7500 ms after spin start with 2 groups: 7500 / 3000 = 2, and 2 % 2 = 0,
            // so group 0 is shown and x is 1500 / 3000 = 0.5.
            val columnINdex = (timeSinceSpinStart / 3000) % strips.size
            val columnStrips = strips[columnINdex.toInt()]
            val x = (timeSinceSpinStart % 3000) / 3000f
            val y: Float = spinCurve.interpolate(x)

            // A curve value of 0.5 gives alpha 127.
            strokePaint.alpha = (y * 255).toInt()

            columnStrips.forEach { strip ->

                strip.getBounds(bounds)

                canvas.drawRect(
                    bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), strokePaint
                )
            }

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The stroke is 1% of the width, for example 10 px when w is 1000.
        val strokeWidth = w * 0.01f

        strokePaint.strokeWidth = strokeWidth

        val aspect = 5f / 3f

        // For w=1000 and h=400 the ratio 2.5 is above 5/3, so height limits the area: reelHeight =
        // 390 and reelWidth = 650. For a 600x600 view width limits it: reelWidth = 594 and
        // reelHeight = 356.4.
        if (aspect > w.toFloat() / h) {
            reelWidth = w - strokeWidth
            reelHeight = reelWidth / aspect
        } else {
            reelHeight = h - strokeWidth
            reelWidth = reelHeight * aspect
        }

        centerX = w / 2f
        centerY = h / 2f
        // Both cell sizes come from reelWidth / 5, so cells are square.
        cellWidth = reelWidth / 5
        cellHeight = reelWidth / 5
        // Labels sit one and a half cells below the center.
        labelY = centerY + cellHeight * 1.5f


        // Bitmaps are decoded again on every size change, so they match the current cell size.
        symbolImages = ReelSymbol.values().associate {
            val res = when (it) {
                ReelSymbol.ONE -> R.drawable.ic_1
                ReelSymbol.TWO -> R.drawable.ic_2
                ReelSymbol.THREE -> R.drawable.ic_3
                ReelSymbol.FOUR -> R.drawable.ic_4
                ReelSymbol.FIVE -> R.drawable.ic_5
                ReelSymbol.SIX -> R.drawable.ic_6
                ReelSymbol.SEVEN -> R.drawable.ic_7
                ReelSymbol.EIGHT -> R.drawable.ic_8
                ReelSymbol.NINE -> R.drawable.ic_9
                ReelSymbol.TEN -> R.drawable.ic_10
                ReelSymbol.ELEVEN -> R.drawable.ic_11
                ReelSymbol.TWELVE -> R.drawable.ic_12
                ReelSymbol.WILD -> R.drawable.ic_wild
                ReelSymbol.SCATTER -> R.drawable.ic_scatter
            }
            val bitmap = BitmapUtils.decodeScaledResource(context, res, cellHeight.toInt(), cellWidth.toInt())
            it to bitmap
        }

        sized = true

        // If start has not been requested yet, the state stays PREPARING.
        if (state == ReelsState.PREPARING && started) setState(ReelsState.READY)
    }

    /**
     * listener is lateinit, so it must be assigned before the first state change.
     */
    private fun setState(readyToStart: ReelsState) {
        state = readyToStart
        listener.onStateChanged(readyToStart)
    }

    private fun updateReels(timeSincePreviousTick: Long) {
        // Only columns whose container has no strips yet get new ones, built at the current cell
        // width.
        columns.filter { it.reelContainer.strips == null }.forEach { c ->
            getSymbolStrips(c.symbolStrategy, cellWidth.toInt(), 0).run {
                c.reelContainer.strips = this
            }
        }

        // Once every reel has stopped, the ticker halts and the engine gets the final strips.
        if (columns.all { it.reelContainer.isStopped }) {
            ticker.stop()
            // The strip lists are passed in column order.
            slotEngine.onSpinFinished(engine!!, columns.map { it.reelContainer.strips })
        }
    }


    override fun onTick(timeSincePreviousTick: Long) {
        updateReels(timeSincePreviousTick)
    }

    private companion object {
        const val COLUMN_COUNT = 8

        /**
         * Linear and eased steps alternate over four segments, and every instance shares the curve
         * through the companion object.
         */
        private val spinCurve = CompositeCurve(
            listOf(
                ReelStepLinear(),
                ReelStepEase(),
                ReelStepLinear(),
                ReelStepEase()
            )
        )
    }
}
