/*
 * Abstract FrameLayout that shows one Long value in an inflated text view, styled from XML
 * attributes, with subclasses choosing the text through formatValue. Values go from setValue or
 * setValueWithAnimation into a BalanceAnimator, whose listener updates currentValue and the
 * displayed text. The first setValue jumps to its value, and later calls animate over one second,
 * because currentValue stays -1 until the animator first reports.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes

abstract class BaseGoldView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Theme {

        LIGHT, DARK
    }

    private val valueView: TextView
    private val animator = BalanceAnimator()
    private var currentValue = -1L

    init {
        LayoutInflater.from(context).inflate(R.layout.view_gold, this)
        valueView = findViewById(R.id.text)
        // Attribute indexes: 0 is the bold flag, 1 the text colour and 2 the text size. Size unit
        // 0 means raw pixels.
        val attrs = StyledAttributes(context, attrs, R.styleable.BaseGoldView)
        val textStyle = Typeface.create(Typeface.SANS_SERIF, if (attrs.getBooleanAttr(0)) Typeface.BOLD else Typeface.NORMAL)
        valueView.typeface = textStyle
        valueView.setTextSize(0, attrs.getDimensionAttr(2).toFloat())
        valueView.setTextColor(attrs.getColorAttr(1))
        attrs.recycle()
        animator.setListener(object : BalanceAnimator.ValueListener {
            override fun onValueChanged(value: Long) {
                setCurrentValue(value)
            }
        })
    }

    /**
     * The only writer of currentValue, called from the animator. A value of -1 updates the field
     * but leaves the text as it was.
     */
    private fun setCurrentValue(value: Long) {
        currentValue = value
        if (value != -1L) {
            valueView.text = formatValue(value)
        }
    }

    protected abstract fun formatValue(value: Long): String

    fun setValueWithAnimation(value: Long, animated: Boolean) {
        if (animated) {
            animator.animateTo(value, 1000L)
        } else {
            animator.jumpTo(value)
        }
    }

    /**
     * Replaces the colour read from XML. The last call between this and the XML attribute decides
     * the colour.
     */
    fun setTheme(theme: Theme) {
        when (theme) {
            Theme.LIGHT -> valueView.setTextColor(Color.WHITE)
            Theme.DARK -> valueView.setTextColor(Color.BLACK)
        }
    }

    /**
     * Animation depends on whether the animator has reported anything yet, not on the argument.
     */
    fun setValue(value: Long) {
        val animated = currentValue != -1L
        setValueWithAnimation(value, animated)
    }

    private companion object
}
