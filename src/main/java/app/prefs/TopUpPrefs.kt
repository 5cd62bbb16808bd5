/*
 * Stores the top-up flag in key-value storage and reads or writes it there on every access, with
 * no cached copy and a default of false. Each construction writes scheme version 1.
 */
package app.prefs

import app.rewards.video.TopUpState
import app.storage.KeyValueStorage

class TopUpPrefs(private val storage: KeyValueStorage) : TopUpState {
    init {
        storage.putInt(SchemeVersionKey, VERSION)
    }

    override var isTopUpped: Boolean
        get() = storage.getBoolean(IsTopUppedKey, false)
        set(value) {
            storage.putBoolean(IsTopUppedKey, value)
        }

    private companion object {
        private const val SchemeVersionKey = "SCHEME_VERSION_KEY"
        private const val IsTopUppedKey = "IS_TOP_UPPED_KEY"
        private const val VERSION = 1
    }
}
