/*
 * Moves no data and only records scheme version 3 in the storage manager preferences, taking
 * storage straight from scheme 1 to 3.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

internal class PrefsStorageMigrationStepFrom1To3(
    private val context: Context
) : MigrationStep {
    override val fromVersion = 1L
    override val toVersion = 3L

    override fun execute() {
        context.getSharedPreferences("PREFS_STORAGE_MANAGER_PREFS_NAME", 0)
            .edit()
            .putLong("SCHEME_VERSION_KEY", toVersion)
            .commit()
    }
}
