/*
 * Uses Kotlin's check, so the exception carries the default message.
 */
package app.util

/** The code's own assertions: a false condition throws IllegalStateException. */
object Assert {
    fun assertTrue(condition: Boolean) = check(condition)
}
