/*
 * An interface for one stored integer and its key-value implementation. Reads and writes go
 * straight to storage, and the setter does no range check.
 */
package app.counter

import app.storage.KeyValueStorage

/**
 * Where CounterModel keeps its count.
 */
interface CounterStore {
    var count: Int
}

/**
 * CounterStore over a key-value storage; the count is 0 until one is stored.
 */
class CounterPrefs(private val storage: KeyValueStorage) : CounterStore {
    override var count: Int
        get() = storage.getInt(COUNT_KEY, 0)
        set(value) = storage.putInt(COUNT_KEY, value)

    private companion object {
        // This string is the storage key, so renaming it loses the stored counts.
        const val COUNT_KEY = "COUNT_KEY"
    }
}
