/*
 * Both classes are plain data, so copies compare equal field by field.
 */
package raisemapping

/**
 * What the raise bar shows: [pointsNumber] selectable points (index 0 is the minimum raise), an
 * optional slow part of the bar that spreads the points up to [anchorValue] over the first
 * [threshold] of its length (both -1 when there is none), and labelled marks.
 */
data class RaiseData(
    val pointsNumber: Long,
    val anchorValue: Long,
    val threshold: Float,
    val marks: Set<RaiseMark>
)

/**
 * Equality covers index and name, so two marks on the same point with different names both stay in
 * the set.
 */
data class RaiseMark(val index: Long, val name: String)
