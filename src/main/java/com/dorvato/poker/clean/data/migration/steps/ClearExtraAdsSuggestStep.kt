/*
 * Clears every entry in the extra ads suggestion preferences file synchronously, as the step from
 * scheme 11 to 12.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

class ClearExtraAdsSuggestStep(private val context: Context) : MigrationStep {

    override val fromVersion = 11L
    override val toVersion = 12L

    override fun execute() {
        context.getSharedPreferences("EXTRA_ADS_SUGGEST_PREFS_NAME", 0).edit().clear().commit()
    }
}
