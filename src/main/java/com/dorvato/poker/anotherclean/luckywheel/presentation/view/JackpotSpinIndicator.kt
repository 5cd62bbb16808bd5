/*
 * Shows a level as a row of five bulbs, inflated from a layout and lit from the first bulb up to
 * the level. initialize must run exactly once before any setLevel call, and both methods use check
 * to throw IllegalStateException otherwise. initialize sets every bulb at once, while setLevel
 * lights the lower bulbs instantly, fades the target bulb in and fades the higher bulbs out.
 */
package com.dorvato.poker.anotherclean.luckywheel.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvato.poker.R

internal class JackpotSpinIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private var initialized: Boolean = false
    
    private val bulbs: List<JackpotSpinIndicatorBulb>
    
    init {
        LayoutInflater.from(context).inflate(R.layout.squiggly, this)
        bulbs = listOf(
            findViewById(R.id.jackpot_indicator_bulb_0),
            findViewById(R.id.jackpot_indicator_bulb_1),
            findViewById(R.id.jackpot_indicator_bulb_2),
            findViewById(R.id.jackpot_indicator_bulb_3),
            findViewById(R.id.jackpot_indicator_bulb_4)
        )
    }
    
    fun initialize(currentLevel: Int) {
        check(!initialized)
        bulbs.forEach { bulb -> bulb.turnOff(animate = false) }
        // The range is inclusive, so level 2 lights bulbs 0, 1 and 2, and a level of 5 or more is
        // past the five bulbs and throws.
        for (bulb in 0..currentLevel) {
            bulbs[bulb].turnOn(animate = false)
        }
        initialized = true
    }
    
    fun setLevel(newLevel: Int) {
        check(initialized)
        var level: Int = 0
        // The loop counts down only to run newLevel times, while level walks upward, so newLevel 3
        // lights bulbs 0, 1 and 2 without animation.
        for (bulb in newLevel - 1 downTo 0) {
            bulbs[level].turnOn(animate = false)
            level++
        }
        // The target bulb always animates, so if it was already on, the bulb plays a fade out
        // followed by a fade in.
        bulbs[newLevel].turnOn(animate = true)
        for (bulb in newLevel + 1 until bulbs.size) {
            bulbs[bulb].turnOff(animate = true)
        }
    }
}
