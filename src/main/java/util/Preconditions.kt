/*
 * Throwing helpers typed Nothing, so calls can stand where a value is expected.
 */
package util

object Preconditions {

    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)
}
