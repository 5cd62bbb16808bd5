/*
 * Reports the version of the stored data layout. It checks the prefs file for a stored version,
 * then checks for the legacy data file, and otherwise returns the fresh-install value.
 */
package app.migration

import android.content.Context
import java.io.File

/**
 * Reads the scheme version of the app's prefs storage. -1 means a fresh install; an install from
 * before the prefs storage (only the legacy "data" file) is version 0.
 */
class SchemeVersionStore(private val context: Context) {

    fun readVersion(): Long {
        val prefs = context.getSharedPreferences(PREFS_STORAGE_MANAGER_PREFS_NAME, Context.MODE_PRIVATE)
        return when {
            // A stored version wins even when the legacy file still exists, and contains has
            // already been checked, so the default passed here is not what gets returned.
            prefs.contains(SCHEME_VERSION_KEY) -> prefs.getLong(SCHEME_VERSION_KEY, EMPTY_VERSION)
            // Checked only when no version key exists.
            File(context.filesDir, LEGACY_DATA_FILE_NAME).exists() -> LEGACY_VERSION
            else -> EMPTY_VERSION
        }
    }

    private companion object {
        const val PREFS_STORAGE_MANAGER_PREFS_NAME = "PREFS_STORAGE_MANAGER_PREFS_NAME"
        const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        const val LEGACY_DATA_FILE_NAME = "data"
        const val EMPTY_VERSION = -1L
        const val LEGACY_VERSION = 0L
    }
}
