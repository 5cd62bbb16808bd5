/*
 * Filters elements by runtime class into a new or given collection, and reverses lists in place.
 */
package na

import java.util.Collections

fun Iterable<*>.U(klass: Class<*>): List<Any?> {
    return V(ArrayList(), klass)
}

fun <C : MutableCollection<Any?>> Iterable<*>.V(destination: C, klass: Class<*>): C {
    // Nulls are skipped, since isInstance returns false for them.
    for (element in this) if (klass.isInstance(element)) destination.add(element)
    return destination
}

fun <T> MutableList<T>.W() {
    Collections.reverse(this)
}
