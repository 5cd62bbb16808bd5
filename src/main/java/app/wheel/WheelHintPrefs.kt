/*
 * Stores whether the wheel hint is finished in KeyValueStorage, reading false when nothing is
 * stored. Each construction writes the scheme version marker and overwrites any earlier value
 * under that key.
 */
package app.wheel

import app.storage.KeyValueStorage

class WheelHintPrefs(
    private val storage: KeyValueStorage,
) : WheelHintStore {

    init {
        storage.putString(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE)
    }

    override var isWheelHintFinished: Boolean
        get() = storage.getBoolean(IS_WHEEL_HINT_FINISHED_KEY, false)
        set(value) {
            storage.putBoolean(IS_WHEEL_HINT_FINISHED_KEY, value)
        }

    private companion object {
        const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        const val SCHEME_VERSION_VALUE = "SCHEME_VERSION_VALUE_2"
        const val IS_WHEEL_HINT_FINISHED_KEY = "IS_WHEEL_HINT_FINISHED"
    }
}
