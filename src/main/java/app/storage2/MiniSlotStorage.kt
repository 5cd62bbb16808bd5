/*
 * Keeps the time of the next free mini slot spin pack in key-value storage and writes scheme
 * version 1 each time it is constructed.
 */
package app.storage2

import app.storage.KeyValueStorage
import app.timer2.SpinRepository

class MiniSlotStorage constructor(
        private val storage: KeyValueStorage
) : SpinRepository {

    override var expiry: Long
        // -1 is returned while no time has been stored yet
        get() = storage.getLong(NEXT_FREE_MINI_SLOT_SPIN_PACK_TIME_KEY, -1L)
        set(value) = storage.putLong(NEXT_FREE_MINI_SLOT_SPIN_PACK_TIME_KEY, value)

    private companion object {
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val V1_SCHEME_VERSION = 1
        private const val NEXT_FREE_MINI_SLOT_SPIN_PACK_TIME_KEY = "NEXT_FREE_MINI_SLOT_SPIN_PACK_TIME_KEY"
    }

    /**
     * Overwrites any stored scheme version on every construction.
     */
    init {
        storage.putInt(SCHEME_VERSION_KEY, V1_SCHEME_VERSION)
    }
}
