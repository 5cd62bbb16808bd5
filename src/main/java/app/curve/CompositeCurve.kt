/*
 * Runs each function over an equal slice of t in turn, rescaling t to 0..1 within that slice.
 */
package app.curve

import kotlin.math.min

class CompositeCurve(private val functions: List<ReelStep>) : ReelStep {

    override fun interpolate(t: Float): Float {
        if (t == 1f) return functions.last().interpolate(1f)
        val part = 1f / functions.size
        return functions[min((t / part).toInt(), functions.lastIndex)].interpolate((t % part) / part)
    }
}
