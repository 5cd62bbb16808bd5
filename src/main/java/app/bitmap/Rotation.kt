/*
 * Quarter-turn angles in degrees; degreesFloat returns degrees unchanged.
 */
package app.bitmap

/** A picture's rotation as its EXIF data gives it. */
enum class Rotation(val degrees: Float) {
    ANGLE_0(0f),
    ANGLE_90(90f),
    ANGLE_180(180f),
    ANGLE_270(270f);

    val degreesFloat: Float
        get() = degrees
}
