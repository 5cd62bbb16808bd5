/*
 * Clamps the ratio to 0..1 and maps it onto an opaque colour: 0 is green, 0.5 is yellow
 * (255,255,0) and 1 is red. A ratio of 0.25 gives red 127 and green 255.
 */
package colors

import android.graphics.Color

/**
 * Colour for a share of the pot that is not the hero's: green while the hero is ahead, through
 * yellow, to red when the hero is behind.
 */
object PotRatioBucket {
    fun toAlpha(ratio: Float): Int {
        val r = ratio.coerceIn(0f, 1f)
        val red = (255 * minOf(1f, 2 * r)).toInt()
        val green = (255 * minOf(1f, 2 * (1 - r))).toInt()
        return Color.argb(255, red, green, 0)
    }
}
