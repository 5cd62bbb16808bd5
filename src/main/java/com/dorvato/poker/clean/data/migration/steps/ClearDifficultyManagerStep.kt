/*
 * Empties the difficulty manager preferences file with a synchronous commit, as the step from
 * scheme 14 to 15.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

class ClearDifficultyManagerStep(private val context: Context) : MigrationStep {

    override val fromVersion = 14L
    override val toVersion = 15L

    override fun execute() {
        context.getSharedPreferences("DIFFICULTY_MANAGER_PREFS_NAME", 0).edit().clear().commit()
    }
}
