/*
 * Checked cast: returns the value if it is an instance, otherwise throws ClassCastException,
 * including for null.
 */
package castutil

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.cast(o: Any?): T {
    if (isInstance(o)) {
        @Suppress("UNCHECKED_CAST")
        return o as T
    }
    throw ClassCastException("Value cannot be cast to $qualifiedName")
}
