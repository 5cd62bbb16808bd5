/*
 * Declares the single easing function that every reel-step curve implements.
 */
package app.curve

/**
 * An easing step of a reel's spin: maps the step's progress t in 0..1 to the reel's progress.
 */
interface ReelStep {
    fun interpolate(t: Float): Float
}
