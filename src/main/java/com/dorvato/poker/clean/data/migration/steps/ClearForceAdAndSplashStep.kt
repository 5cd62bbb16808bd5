/*
 * Wipes two preferences files, the force-ad one and the splash one, each committed synchronously,
 * as the step from scheme 15 to 16.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import app.migration.MigrationStep

class ClearForceAdAndSplashStep(private val context: Context) : MigrationStep {

    override val fromVersion = 15L
    override val toVersion = 16L

    override fun execute() {
        context.getSharedPreferences("FORCE_AD_PREFS_NAME", 0).edit().clear().commit()
        context.getSharedPreferences("SPLASH_PREFS_NAME", 0).edit().clear().commit()
    }
}
