/*
 * Abstract FrameLayout for a money balance: an inflated layout with a background, a money text
 * view and an optional icon, whose text comes from a subclass's formatValue. Updates pass through
 * a BalanceAnimator, and its listener keeps currentValue and the text in step. The first setValue
 * jumps to its value and later ones animate over one second. The background colour is fixed in
 * init from the clickable state.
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

abstract class MoneyBalanceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    private val animator = BalanceAnimator()
    private var currentValue = -1L
    private val backgroundView: View
    private val valueView: TextView
    private val iconView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_money_balance, this)
        backgroundView = findViewById(R.id.background)
        valueView = findViewById(R.id.money_text)
        iconView = findViewById(R.id.icon)
        // Attribute indexes: 0 controls icon visibility, and 1 is the text size in pixels (unit
        // 0).
        val attrs = StyledAttributes(context, attrs, R.styleable.BaseMoneyBalanceView)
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
        // Reads the clickable flag as set from XML by the View constructor. Changing clickability
        // afterwards leaves this background unchanged.
        if (this.isClickable) {
            backgroundView.setBackgroundResource(R.drawable.button_square_green)
        } else {
            backgroundView.setBackgroundResource(R.drawable.button_square_grey)
        }
    }

    /**
     * Sole writer of currentValue, reached through the animator listener. A value of -1 leaves the
     * text untouched.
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
     * Animates only after the animator has reported at least one value, so the first call jumps.
     */
    fun setValue(value: Long) {
        val animated = this.currentValue != -1L
        setValueWithAnimation(value, animated)
    }

    private companion object
}
