/*
 * Stores the rating dialog state under fixed keys in a key-value store: whether the user has
 * rated, and when the dialog was shown.
 */
package app.rating2

import app.rating.RateStateRepository
import app.storage.KeyValueStorage

class RatingDialogStorage(
    private val storage: KeyValueStorage
) : RateStateRepository {

    companion object {
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val SCHEME_VERSION_VALUE = 4

        private const val DIALOG_SHOW_TIME_KEY = "DIALOG_SHOW_TIME_KEY"

        private const val IS_USER_RATED_KEY = "IS_USER_RATED_KEY"
    }

    init {
        // Writes the scheme version on every construction, which overwrites any earlier stored
        // value.
        storage.putInt(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE)
    }

    override fun isUserRated(): Boolean =
        storage.getBoolean(IS_USER_RATED_KEY, false)

    override fun setUserRated(userRated: Boolean) {
        storage.putBoolean(IS_USER_RATED_KEY, userRated)
    }

    /**
     * A return of -1 means that no show time has been saved.
     */
    override fun getDialogShowTime(): Long =
        storage.getLong(DIALOG_SHOW_TIME_KEY, -1)

    override fun setDialogShowTime(dialogShowTime: Long) {
        storage.putLong(DIALOG_SHOW_TIME_KEY, dialogShowTime)
    }
}
