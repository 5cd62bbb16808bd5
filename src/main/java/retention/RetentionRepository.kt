/*
 * Keeps the install time and the per-day sent flags for the retention events in key-value storage.
 * Construction records the current time as the install time only when none is stored yet, so the
 * first instance fixes it and later ones leave it alone. Each flag lives under a key built from
 * its day count and reads false until it is set.
 */
package retention

import app.storage.KeyValueStorage

class RetentionRepository(
    private val storage: KeyValueStorage,
) : RetentionSource {
    init {
        val isContains =
            storage.contains(
                "INSTALL_TIME_KEY",
            )
        if (!isContains) {
            storage.putLong(
                "INSTALL_TIME_KEY",
                System.currentTimeMillis(),
            )
        }
    }

    override val installTime: Long
        get() = storage.getLong(
            "INSTALL_TIME_KEY",
        )

    override fun isRetentionEventSent(
        days: Int,
    ): Boolean =
        storage.getBoolean(
            keys.retentionKeyName(
                days = days,
            ),
            false,
        )

    override fun setRetentionEventSent(
        days: Int,
        value: Boolean,
    ) {
        storage.putBoolean(
            keys.retentionKeyName(
                days = days,
            ),
            value,
        )
    }

    override fun isAccumulatedEventSent(
        days: Int,
    ): Boolean =
        storage.getBoolean(
            keys.accumulatedKeyName(
                days = days,
            ),
            false,
        )

    override fun setAccumulatedEventSent(
        days: Int,
        value: Boolean,
    ) {
        storage.putBoolean(
            keys.accumulatedKeyName(
                days = days,
            ),
            value,
        )
    }

    private class Keys {
        fun accumulatedKeyName(
            days: Int,
        ): String =
            "IS_ACCUMULATED_RETENTION_${days}_DAY_EVENT_SENT_KEY"

        fun retentionKeyName(
            days: Int,
        ): String =
            "IS_RETENTION_${days}_DAY_EVENT_SENT_KEY"
    }

    companion object {
        /**
         * Keys holds no state, so one shared instance serves every repository.
         */
        private val keys =
            Keys()
    }
}
