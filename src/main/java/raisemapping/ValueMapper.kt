/*
 * fractionOf and indexOf are inverses up to rounding. indexOf first clamps the fraction to 0..1,
 * then rounds to the nearest point.
 */
package raisemapping

import kotlin.math.roundToLong

/**
 * Maps bar points to positions along the bar, as a fraction from 0 (bottom) to 1 (top), and back.
 */
interface ValueMapper {
    fun fractionOf(index: Long): Float
    fun indexOf(fraction: Float): Long
}

enum class MappingMode {
    /** The first point sits at fraction 0 and the last at fraction 1. */
    BOTH_POINTS_ON_EDGE
}

/**
 * Spreads the points evenly over the bar.
 */
class EdgeMapper(private val pointsNumber: Long, private val mode: MappingMode) : ValueMapper {
    private val last = pointsNumber - 1

    /**
     * With five points last is 4, so point 1 sits at 0.25; a single point sits at 0.
     */
    override fun fractionOf(index: Long): Float =
        if (last <= 0) 0f else index.toFloat() / last

    /**
     * Rounds to the nearest point: 0.3 of four steps is 1.2, giving 1. An empty bar gives 0.
     */
    override fun indexOf(fraction: Float): Long =
        (fraction.coerceIn(0f, 1f) * last.coerceAtLeast(0)).roundToLong()
}

/**
 * Two even spreads: points 0..[anchor] take the bar up to [threshold], the remaining points the
 * rest, so small raises get more room.
 */
class CustomMapper(
    private val threshold: Float,
    private val pointsNumber: Long,
    private val anchor: Long
) : ValueMapper {
    private val last = pointsNumber - 1

    /**
     * With threshold 0.5, eleven points and anchor 2, point 1 lands at 0.25 and point 6 at 0.5 +
     * 0.5 × 4/8 = 0.75. At the anchor both branches give threshold.
     */
    override fun fractionOf(index: Long): Float =
        if (index <= anchor) {
            if (anchor == 0L) 0f else threshold * index / anchor
        } else {
            threshold + (1 - threshold) * (index - anchor) / (last - anchor)
        }

    override fun indexOf(fraction: Float): Long {
        val f = fraction.coerceIn(0f, 1f)
        return if (f <= threshold) {
            (f / threshold * anchor).roundToLong()
        } else {
            // Undoes the upper branch: 0.75 gives 2 + round(0.5 × 8) = 6.
            anchor + ((f - threshold) / (1 - threshold) * (last - anchor)).roundToLong()
        }
    }
}
