/*
 * Abstract FrameLayout that shows a Long value in a centred TextView it creates in code, with font
 * family, weight, size and colour read from XML and the text produced by a subclass's formatValue.
 * Updates pass through a BalanceAnimator whose listener writes currentValue and the text.
 * Detaching from the window resets the animator, which sets currentValue back to -1. After
 * reattaching, the first setValue then jumps instead of animating.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes

abstract class CounterView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Theme {

        LIGHT, DARK
    }

    private val valueView = TextView(context)
    private val animator = BalanceAnimator()
    private var currentValue = -1L

    init {
        addView(valueView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Attribute indexes: 0 is the font family name, 1 the bold flag, 2 the colour and 3 the
        // size in pixels (unit 0).
        val attrs = StyledAttributes(context, attrs, R.styleable.CounterView)
        val fontFamily = attrs.getStringAttr(0)
        val textStyle = if (attrs.getBooleanAttr(1)) Typeface.BOLD else Typeface.NORMAL
        val tf = Typeface.create(fontFamily, textStyle)
        // Drops the font's extra top and bottom padding so the centred text sits tightly within
        // the view.
        valueView.includeFontPadding = false
        valueView.typeface = tf
        valueView.gravity = Gravity.CENTER
        valueView.setTextSize(0, attrs.getDimensionAttr(3).toFloat())
        valueView.setTextColor(attrs.getColorAttr(2))
        attrs.recycle()
        animator.setListener(object : BalanceAnimator.ValueListener {
            override fun onValueChanged(value: Long) {
                setCurrentValue(value)
            }
        })
    }

    /**
     * Written only by the animator listener. A value of -1 from reset updates the field but keeps
     * the last text shown.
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
     * reset cancels a running animation and reports -1. For example, a value animating to 500
     * stops mid-way, and the next setValue(500) jumps straight there.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.reset()
    }

    fun setTheme(theme: Theme) {
        when (theme) {
            CounterView.Theme.LIGHT -> valueView.setTextColor(Color.WHITE)
            CounterView.Theme.DARK -> valueView.setTextColor(Color.BLACK)
        }
    }

    /**
     * Animates only once a value has been shown since creation or the last detach.
     */
    fun setValue(value: Long) {
        val animated = currentValue != -1L
        setValueWithAnimation(value, animated)
    }

    private companion object
}
