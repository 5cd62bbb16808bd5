package app.luckywheel.segments

/**
 * How a tournament row shows its city: a label string and an icon drawable.
 */
data class WheelSegment(val label: Int, val iconResId: Int)
