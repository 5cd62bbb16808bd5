/*
 * Carries the rate dialog shown flag from the RateModelImpl preferences into the rate preferences
 * when it is true, then clears the old file, as the step from scheme 12 to 13.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

class RateDialogMigrationStep(private val context: Context) : MigrationStep {

    override val fromVersion = 12L
    override val toVersion = 13L

    override fun execute() {
        val prefs = context.getSharedPreferences("RateModelImpl", 0)
        val dialogShown = prefs.getBoolean("IS_RATE_DIALOG_SHOWN_PREFS_KEY", false)
        if (dialogShown) {
            context.getSharedPreferences("RATE_PREFS_NAME", 0).edit()
                .putBoolean("IS_DIALOG_SHOWN_KEY", true).commit()
        }
        prefs.edit().clear().commit()
    }
}
