/*
 * Sets up the Application, which registers itself as the consent listener. It builds the consent
 * model over its own preferences file, then creates the analytics tracker at one of two points: at
 * once when consent is already settled, or later from onConsentReady. The tracker receives the
 * consent model plus the consent and splash preferences file names.
 */
package com.dorvato.poker.app

import android.app.Application
import app.analytics.AnalyticsTracker
import app.consent.ConsentModel
import consent.ConsentModelImpl
import app.debug.LogBuffer
import debug.DebugTools
import app.privacy.policy.PolicyStorage
import app.storage.SharedPrefsStore

class PokerApp : Application(), ConsentModel.Listener {

    private var consentInitializer: AnalyticsTracker? = null
    lateinit var consentModel: ConsentModel
        private set

    /**
     * Throws NullPointerException if read before consent is ready, because the tracker is assigned
     * only in onCreate or onConsentReady.
     */
    val analyticsTracker: AnalyticsTracker
        get() = consentInitializer!!

    override fun onConsentReady() {
        consentInitializer = buildConsentInitializer()
    }

    override fun onConsentDismissed() {
    }

    override fun onCreate() {
        LogBuffer.addEntry("PokerApp", "onCreate")
        super.onCreate()
        DebugTools.instance.init(this)
        consentModel = ConsentModelImpl(PolicyStorage(SharedPrefsStore(
            getSharedPreferences(CONSENT_PREFS_NAME, 0))))
        if (consentModel.isConsentReady()) {
            consentInitializer = buildConsentInitializer()
        } else {
            consentModel.requestConsent(this)
        }
    }

    private fun buildConsentInitializer(): AnalyticsTracker {
        return AnalyticsTracker(this, consentModel,
            setOf(CONSENT_PREFS_NAME, SPLASH_PREFS_NAME)
        )
    }

    private companion object {
        const val CONSENT_PREFS_NAME = "CONSENT_PREFS_NAME"
        const val SPLASH_PREFS_NAME = "SPLASH_PREFS_NAME"
    }
}
