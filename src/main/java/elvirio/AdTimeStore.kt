/*
 * Persists the next ad time as a long in key-value storage and writes scheme version 1 each time a
 * store is constructed.
 */
package elvirio

import app.ads2.AdTimeRepository
import app.storage.KeyValueStorage

/**
 * Key-value repository to persist ad timing.
 */
class AdTimeStore(
        private val storage: KeyValueStorage
) : AdTimeRepository {

    init {
        storage.putInt(SCHEME_VERSION_KEY, KEY_VALUE_SCHEME_VERSION)
    }

    /**
     * Reads return 0 until a value has been written.
     */
    override var nextAdTime: Long
        set(nextAdTime) {
            storage.putLong(NEXT_AD_TIME_KEY, nextAdTime)
        }
        get() = storage.getLong(NEXT_AD_TIME_KEY, 0L)

    private companion object {

        private const val KEY_VALUE_SCHEME_VERSION = 1
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val NEXT_AD_TIME_KEY = "NEXT_AD_TIME_KEY"
    }
}
