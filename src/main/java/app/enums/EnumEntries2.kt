/*
 * Wraps an enum entries array in an EnumEntriesList returned as EnumEntries.
 */
package app.enums

sealed class EnumEntries2 {

    companion object {
        @JvmStatic
        fun <T : Enum<T>> createEntries(entries: Array<out T>): EnumEntries<T> {
            return EnumEntriesList(entries)
        }
    }
}
