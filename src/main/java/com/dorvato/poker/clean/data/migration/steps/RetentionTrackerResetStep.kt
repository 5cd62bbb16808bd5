/*
 * Migration step from version 6 to 7 that wipes every entry in the private shared-preferences file
 * holding user actions for the retention tracker.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

class RetentionTrackerResetStep(private val context: Context) : MigrationStep {

    override val toVersion: Long = 7
    override val fromVersion: Long = 6

    override fun execute() {
        // Clear tracks from User Action for Retention Tracker
        val sharedPrefsForRetentionTracker = context.getSharedPreferences(USER_ACTION_FOR_RETENTION_TRACKER_PREFS_NAME, Context.MODE_PRIVATE)
        // commit() writes synchronously, so the cleared file is on disk before execute returns.
        sharedPrefsForRetentionTracker.edit().clear().commit()
    }

    companion object {
        private const val USER_ACTION_FOR_RETENTION_TRACKER_PREFS_NAME = "USER_ACTION_FOR_RETENTION_TRACKER_PREFS_NAME"
    }

}
