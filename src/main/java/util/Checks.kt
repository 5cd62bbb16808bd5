/*
 * A static wrapper around Kotlin's check that Java code calls as Checks.check.
 */
package util

object Checks {

    /**
     * Throws IllegalStateException when the condition does not hold.
     */
    @JvmStatic
    fun check(condition: Boolean) {
        kotlin.check(condition)
    }
}
