/*
 * Stores the next free spin ticket time as a long in key-value storage and returns -1 when none
 * was stored. Each construction also writes a fixed scheme version string under its own key.
 */
package app.garrelin

import app.storage.KeyValueStorage
import tickets.SpinTicketSource

class GarreLinTicketStore(
    private val storage: KeyValueStorage,
) : SpinTicketSource {
    override fun getNextGarreLinTicketTime(): Long {
        return storage.getLong(NEXT_FREE_SPIN_TICKET_TIME_KEY, NEXT_FREE_SPIN_TICKET_TIME_VALUE)
    }

    override fun setNextGarreLinTicketTime(value: Long) {
        storage.putLong(NEXT_FREE_SPIN_TICKET_TIME_KEY, value)
    }

    private companion object {
        private const val NEXT_FREE_SPIN_TICKET_TIME_KEY = "NEXT_FREE_SPIN_TICKET_TIME_KEY"

        /**
         * Returned when no time was stored yet, so callers can tell an unset time from a real one.
         */
        private const val NEXT_FREE_SPIN_TICKET_TIME_VALUE = -1L

        // Scheme Version
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"

        private const val SCHEME_VERSION_VALUE = "SCHEME_VERSION_VALUE_1"
    }

    // region Scheme Version

    init {
        storage.putString(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE)
    }

    // endregion
}
