/*
 * Abstract FrameLayout for a gold balance: an inflated layout with a background, a text view and
 * an optional icon, whose text comes from a subclass's formatValue. Values flow through a
 * BalanceAnimator whose listener writes currentValue and the text. The first setValue jumps and
 * later ones animate over one second. The background colour is chosen once, in init, from the
 * clickable state.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes

abstract class GoldBalanceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    private val animator = BalanceAnimator()
    private var currentValue = -1L
    private val backgroundView: View
    private val valueView: TextView
    private val iconView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_gold_balance, this)
        backgroundView = findViewById(R.id.background)
        valueView = findViewById(R.id.text)
        iconView = findViewById(R.id.icon)
        // Attribute indexes: 0 shows or hides the icon, and 1 is the text size in pixels (unit 0).
        val attrs = StyledAttributes(context, attrs, R.styleable.BaseGoldBalanceView)
        valueView.setTextSize(0, attrs.getDimensionAttr(1).toFloat())
        if (attrs.getBooleanAttr(0)) {
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }
        attrs.recycle()
        animator.setListener(object : BalanceAnimator.ValueListener {
            override fun onValueChanged(value: Long) {
                setCurrentValue(value)
            }
        })
        // isClickable here reflects only what the View constructor read from XML. A later
        // setClickable call does not swap the background.
        if (this.isClickable) {
            backgroundView.setBackgroundResource(R.drawable.button_square_green)
        } else {
            backgroundView.setBackgroundResource(R.drawable.button_square_grey)
        }
    }

    /**
     * Called only from the animator listener. A value of -1 is stored but never formatted.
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
     * Jumps on the first call, while currentValue is still -1, and animates on every call after
     * that.
     */
    fun setValue(value: Long) {
        val animated = this.currentValue != -1L
        setValueWithAnimation(value, animated)
    }

    private companion object
}
