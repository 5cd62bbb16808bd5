/*
 * Displays a gold balance as text, with each number formatted by a subclass and every change
 * routed through a CounterAnimator. Callers pass numbers to setValue or setValueAnimated, and the
 * animator reports values through its listener to setCurrentValue, which stores them and rewrites
 * the text.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import viewutil.CounterAnimator
import viewutil.StyledAttributes

abstract class BaseGoldBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val backgroundView: View
    private val priceText: TextView
    private val addButton: View
    private val animator = CounterAnimator()
    /**
     * -1 marks that no value has been shown yet; a reported -1 returns to that state without
     * touching the text.
     */
    private var currentValue = -1L

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(2131558672, this)

        backgroundView = findViewById(R.id.view_background)
        priceText = findViewById(R.id.text_gold_price)
        addButton = findViewById(R.id.button_add)
        // Attribute 1: price text size in px, attribute 0: whether the add button is shown
        val typedArray = StyledAttributes(context, attrs, R.styleable.BaseGoldBalanceView)
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(1))
        if (typedArray.getBoolean(0)) {
            addButton.visibility = View.VISIBLE
        } else {
            addButton.visibility = View.GONE
        }
        typedArray.recycle()

        animator.setListener {
            setCurrentValue(it)
        }

        // isClickable here comes from the clickable attribute given at construction, so the
        // background is chosen once and ignores later setClickable calls.
        if (isClickable) {
            backgroundView.setBackgroundResource(2131231050)
        } else {
            backgroundView.setBackgroundResource(2131230956)
        }
    }

    private fun setCurrentValue(value: Long) {
        currentValue = value
        if (currentValue != -1L) {
            priceText.text = formatValue(currentValue)
        }
    }

    /**
     * Turns a raw count into the display string; it is called for every reported value except -1.
     */
    protected abstract fun formatValue(value: Long): String

    fun setValueAnimated(value: Long, animate: Boolean) {
        if (animate) {
            animator.animateTo(value, ANIMATOR_DURATION)
        } else {
            animator.setValue(value)
        }
    }

    fun setValue(value: Long) {
        // On the first call currentValue is still -1, so setValue(500) goes to
        // animator.setValue(500) instead of a one-second animation.
        setValueAnimated(value, currentValue != -1L)
    }

    private companion object {
        private const val ANIMATOR_DURATION = 1000L
    }
}
