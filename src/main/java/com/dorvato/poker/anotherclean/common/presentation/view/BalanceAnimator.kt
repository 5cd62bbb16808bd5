/*
 * Moves a Long balance to a new value, either at once or through an Android ValueAnimator, and
 * reports every value it passes through to one registered listener. currentValue holds the last
 * reported value, so a new animation starts from wherever a cancelled one stopped. Every entry
 * point cancels the running animator before it changes state, so only one animation drives the
 * value at a time. reset reports -1 so listeners can tell that no value is set.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator

class BalanceAnimator {

    // -1 means that no value has been set yet
    private var currentValue = -1L
    private var animator: Animator? = null
    private var listener: ValueListener? = null

    interface ValueListener {

        fun onValueChanged(value: Long)
    }

    fun setListener(l: ValueListener?) {
        this.listener = l
    }

    /**
     * Clears the value back to the unset marker and tells the listener with -1, so owners that
     * gate animation on -1 will jump on their next update.
     */
    fun reset() {
        currentValue = -1L
        if (animator != null) {
            animator!!.cancel()
            animator = null
        }
        listener?.onValueChanged(-1L)
    }

    /**
     * Sets the value with no animation; cancelling first stops a running animation from
     * overwriting the new value on its next frame.
     */
    fun jumpTo(newValue: Long) {
        currentValue = newValue
        if (animator != null) {
            animator!!.cancel()
            animator = null
        }
        listener?.onValueChanged(newValue)
    }

    /**
     * Animates from the last reported value to newValue over duration milliseconds.
     */
    fun animateTo(newValue: Long, duration: Long) {
        // With no value set yet, counting starts at 0 and the listener sees 0 first, so the
        // animation runs up from zero rather than from -1.
        if (currentValue == -1L) {
            currentValue = 0
            listener?.onValueChanged(0)
        }
        if (animator != null) {
            animator!!.cancel()
            animator = null
        }
        animator = create(currentValue, newValue).apply {
            this.duration = duration
            addUpdateListener { animation -> onAnimationUpdate(animation as ValueAnimator) }
            start()
        }
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because the evaluator below always returns a Long.
        val value = animation.animatedValue as Long
        currentValue = value
        listener?.onValueChanged(value)
    }

    private companion object {

        private fun create(from: Long, to: Long): ValueAnimator {
            // ValueAnimator has no Long factory, so ofObject with a Long evaluator carries the
            // values.
            return ValueAnimator.ofObject(TypeEvaluator { fraction: Float, startValue: Long, endValue: Long -> interpolate(fraction, startValue, endValue) }, from, to)
        }

        /**
         * Linear interpolation in double, truncated to Long. For example, 100 to 200 at fraction
         * 0.25 gives 100 + 0.25 * 100 = 125. At fraction 1 the end value is returned exactly, so
         * truncation cannot leave the final frame short.
         */
        private fun interpolate(fraction: Float, startValue: Long, endValue: Long): Long {
            var result = endValue
            if (fraction != 1f) {
                result = (startValue.toDouble() + fraction.toDouble() * (endValue - startValue)).toLong()
            }
            return result
        }
    }
}
