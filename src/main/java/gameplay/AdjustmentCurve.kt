/*
 * Evaluates slope times x plus offset; slope 0.5 and offset 1 give evaluate(2) = 2.
 */
package gameplay

/** A straight line: the deck weight adjustment for a difficulty delta. */
class AdjustmentCurve(private val slope: Float, private val offset: Float) {
    fun evaluate(x: Float): Float = slope * x + offset
}
