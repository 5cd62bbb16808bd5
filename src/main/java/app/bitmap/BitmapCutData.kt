/*
 * Holds a rotation and fractional crop offsets for each bitmap edge.
 */
package app.bitmap

data class BitmapCutData(
    val rotation: Rotation,
    val leftOffset: Float,
    val rightOffset: Float,
    val topOffset: Float,
    val bottomOffset: Float
)
