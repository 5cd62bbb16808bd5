package app.enums

import java.io.Serializable

/**
 * A serializable wrapper over the array of enum [entries] that implements the [List] interface.
 */
internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<out T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    /**
     * This takes no linear scan. The entries must be in ordinal order.
     */
    override fun contains(element: T): Boolean = containsElement(element)
    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }
    override fun indexOf(element: T): Int = indexOfElement(element)
    override fun lastIndexOf(element: T): Int = indexOfEntry(element)

    override val size: Int get() = entries.size

    fun containsElement(element: T): Boolean {
        // getOrNull covers an ordinal past the array end. The identity check rejects an element
        // whose ordinal slot holds another entry.
        return (entries.getOrNull(element.ordinal) === element)
    }

    fun indexOfElement(element: T): Int {
        val markerIndex = element.ordinal
        // Returns -1 when the element is not in the list.
        return if (entries.getOrNull(markerIndex) === element) markerIndex else -1
    }

    // each entry occurs once, so the last index is the first one
    fun indexOfEntry(element: T): Int = indexOf(element)
}
