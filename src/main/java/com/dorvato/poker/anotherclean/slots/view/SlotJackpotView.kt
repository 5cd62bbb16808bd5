/*
 * A custom view that draws one row: a label, a coin icon and a formatted money amount, all sized
 * from the view height. onSizeChanged must run before onDraw, because it builds the paints and
 * computes padding, icon size and baselines. setMoney formats the amount and requests a redraw.
 */
package com.dorvato.poker.anotherclean.slots.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dorvato.poker.R
import app.ui2.formatGroupedInContext
import app.ui.widgets.StyledAttributes

class SlotJackpotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
   private companion object {
       /**
        * Shared by every instance, so the coin is decoded once per process, using the context of
        * the first view that asks for it.
        */
       private var cachedBitmap: Bitmap? = null

       private fun loadBitmap(context: Context): Bitmap {
           if (cachedBitmap == null) {
               cachedBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_coin)
           }
           return cachedBitmap!!
       }
   }

    private val coinBitmap = loadBitmap(context)
    private val sourceRect = Rect()
    private val destRect = RectF()
    private lateinit var labelPaint: Paint
    /**
     * -1 means not yet computed; onSizeChanged replaces these values from the height.
     */
    private var labelWidth: Float = -1f
    private var labelBaseline: Float = -1f
    private lateinit var valuePaint: Paint
    private var valueBaseline: Float = -1f
    private var iconWidth: Float = -1f
    private var iconHeight: Float = -1f
    private var padding: Float = -1f
    private var moneyText: String = ""
    private val labelText: String
    private val valueColor: Int

    init {
        val attributes = StyledAttributes(context, attrs, R.styleable.SlotJackpotView)
        // Within the SlotJackpotView styleable, index 1 is read as the label text and index 0 as
        // the value color.
        labelText = attributes.getStringAttr(1)
        valueColor = attributes.getColorAttr(0)
        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width
        val h = height

        // x moves right through padding, label width, padding and icon width. For h = 100 (padding
        // 20) and a label 120 wide, the centered label sits at (140 + 20) / 2 = 80, spanning 20 to
        // 140. The icon then spans 160 to 223.
        var xPos = padding

        xPos += labelWidth
        canvas.drawText(labelText, (xPos + padding) / 2, labelBaseline, labelPaint)
        xPos += padding

        val iconStartPos = xPos
        xPos += iconWidth
        val iconEndPos = xPos
        sourceRect.set(0, 0, coinBitmap.width, coinBitmap.height)
        // Centers the icon vertically: with h = 100 and iconHeight 70 it spans y 15 to 85.
        destRect.set(iconStartPos, h / 2f - iconHeight / 2f,
            iconEndPos, h / 2f + iconHeight / 2f
        )
        canvas.drawBitmap(coinBitmap, sourceRect, destRect, null)

        // The amount is centered in the space left between the icon's right edge and the view's
        // right edge.
        val valuePos = (xPos + w) / 2
        canvas.drawText(moneyText, valuePos, valueBaseline, valuePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Every size is a fraction of the height, e.g. h = 100 gives an icon 70 tall, 63 wide and
        // padding of 20.
        iconHeight = h * 0.7f
        iconWidth = iconHeight * 0.9f
        padding = h * 0.2f

        // Paints are rebuilt on each size change because the text size follows h.
        val p1 = Paint()
        p1.textSize = h * 0.7f
        p1.textAlign = Paint.Align.CENTER
        p1.color = 0xffffc100.toInt()
        p1.isAntiAlias = true
        labelPaint = p1
        labelWidth = p1.measureText(labelText)
        val fontMetrics1 = p1.fontMetrics
        // descent - ascent is the full text height, since ascent is negative. A baseline that far
        // below the middle, less the descent, centers the glyphs vertically.
        labelBaseline = h / 2f + ((fontMetrics1.descent - fontMetrics1.ascent) / 2f - fontMetrics1.descent)

        val p2 = Paint()
        p2.textSize = h * 0.7f
        p2.textAlign = Paint.Align.CENTER
        p2.color = valueColor
        p2.isAntiAlias = true
        valuePaint = p2
        val fontMetrics2 = p2.fontMetrics
        valueBaseline = h / 2f + ((fontMetrics2.descent - fontMetrics2.ascent) / 2f - fontMetrics2.descent)
    }

    fun setMoney(money: Long) {
        // onDraw reads moneyText, so invalidate is needed for the new amount to appear.
        moneyText = money.formatGroupedInContext(context)
        invalidate()
    }
}
