package app.counter

import app.storage.KeyValueStorage

/** Where CounterModel keeps the count. */
interface CounterStore {
    var count: Int
}

/**
 * The ticket count in the key-value storage; none stored reads as 0.
 */
class CounterPrefs(private val storage: KeyValueStorage) : CounterStore {
    override var count: Int
        get() = storage.getInt(COUNT_KEY, 0)
        set(value) = storage.putInt(COUNT_KEY, value)

    private companion object {
        const val COUNT_KEY = "SPIN_TICKETS_COUNT_KEY"
    }
}
