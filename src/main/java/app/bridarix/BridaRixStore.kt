/*
 * Stores hand statistics, a total hand count plus expected and actual win rates by hand and by
 * money, as separate entries in a KeyValueStorage, each under its own fixed key. Getters read
 * straight from storage with a default of zero when a key is absent, and setters write straight
 * through, so the class keeps no cached state. Creating an instance first writes a scheme version
 * of 1.
 */
package app.bridarix

import app.storage.KeyValueStorage

class BridaRixStore(
    private val storage: KeyValueStorage
) : BridaRix {
    /**
     * Runs on every construction and writes version 1 unconditionally, before any getter or setter
     * can be called.
     */
    init {
        val versionKey = "SCHEME_VERSION_KEY"
        storage.putInt(versionKey, 1)
    }

    override fun getTotalHandCount(): Long {
        return storage.getLong(TOTAL_HAND_COUNT_KEY, 0)
    }

    override fun setTotalHandCount(value: Long) {
        storage.putLong(TOTAL_HAND_COUNT_KEY, value)
    }

    override fun getExpectedHandWinRate(): Float {
        return storage.getFloat(EXPECTED_HAND_WIN_RATE_KEY, 0.0f)
    }

    override fun setExpectedHandWinRate(value: Float) {
        storage.putFloat(EXPECTED_HAND_WIN_RATE_KEY, value)
    }

    override fun getExpectedHandMoneyWinRate(): Float {
        return storage.getFloat(EXPECTED_HAND_MONEY_WIN_RATE_KEY, 0.0f)
    }

    override fun setExpectedHandMoneyWinRate(expectedHandMoneyWinRate: Float) {
        storage.putFloat(EXPECTED_HAND_MONEY_WIN_RATE_KEY, expectedHandMoneyWinRate)
    }

    override fun getActualHandWinRate(): Float {
        return storage.getFloat(ACTUAL_HAND_WIN_RATE_KEY, 0.0f)
    }

    override fun setActualHandWinRate(value: Float) {
        storage.putFloat(ACTUAL_HAND_WIN_RATE_KEY, value)
    }

    override fun getActualHandMoneyWinRate(): Float {
        return storage.getFloat(ACTUAL_HAND_MONEY_WIN_RATE_KEY, 0.0f)
    }

    override fun setActualHandMoneyWinRate(actualHandMoneyWinRate: Float) {
        storage.putFloat(ACTUAL_HAND_MONEY_WIN_RATE_KEY, actualHandMoneyWinRate)
    }

    /**
     * These strings are the storage keys, so renaming one would stop this class finding values
     * written under the old name.
     */
    private companion object {
        const val TOTAL_HAND_COUNT_KEY = "TOTAL_HAND_COUNT_KEY"
        const val EXPECTED_HAND_WIN_RATE_KEY = "EXPECTED_HAND_WIN_RATE_KEY"
        const val EXPECTED_HAND_MONEY_WIN_RATE_KEY = "EXPECTED_HAND_MONEY_WIN_RATE_KEY"
        const val ACTUAL_HAND_WIN_RATE_KEY = "ACTUAL_HAND_WIN_RATE_KEY"
        const val ACTUAL_HAND_MONEY_WIN_RATE_KEY = "ACTUAL_HAND_MONEY_WIN_RATE_KEY"
    }
}
