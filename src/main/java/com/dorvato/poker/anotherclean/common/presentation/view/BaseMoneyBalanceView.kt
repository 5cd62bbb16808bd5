/*
 * Displays a money balance as text, with each number formatted by a subclass and every change
 * routed through a CounterAnimator. setValue and setValueAnimated feed the animator, whose
 * listener passes values to setCurrentValue, which keeps the latest one and refreshes the price
 * text.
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

abstract class BaseMoneyBalanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val backgroundView: View
    private val priceText: TextView
    private val addButton: View
    private val animator = CounterAnimator()
    /**
     * -1 means nothing has been displayed yet; if -1 is reported, the view goes back to that state
     * and the text stays as it was.
     */
    private var currentValue = -1L

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(2131558673, this)

        backgroundView = findViewById(R.id.view_background)
        priceText = findViewById(R.id.text_price)
        addButton = findViewById(R.id.button_add)
        // Attribute 1: price text size in px, attribute 0: whether the add button is shown
        val typedArray = StyledAttributes(context, attrs, R.styleable.BaseMoneyBalanceView)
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

        // The background follows the clickable attribute read when the view is built and is not
        // updated if clickability changes later.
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
     * Builds the display string for a count; it is not called for -1.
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
        // Animation starts only once a value has come back through the listener. For example, the
        // first setValue(200) sees -1 and sets 200 directly.
        setValueAnimated(value, currentValue != -1L)
    }

    private companion object {
        private const val ANIMATOR_DURATION = 1000L
    }
}
