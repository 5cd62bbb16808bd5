/*
 * Removes all entries from the two-aces preferences file with a synchronous commit, as the step
 * from scheme 16 to 17.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

class ClearTwoAcesStep(private val context: Context) : MigrationStep {

    override val fromVersion = 16L
    override val toVersion = 17L

    override fun execute() {
        context.getSharedPreferences("TWO_ACES_PREFS_NAME", 0).edit().clear().commit()
    }
}
