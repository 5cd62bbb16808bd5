package app.flags

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The Firebase data-collection settings: the first flag turns analytics collection on or off, the
 * second crash report collection. The app turns both on at start; withdrawing consent turns both
 * off.
 */
class FlagsConfig(private val application: Application) : FlagListener {

    fun setDebugMode(enabled: Boolean) = setFirstFlag(enabled)

    fun setTestMode(enabled: Boolean) = setSecondFlag(enabled)

    override fun setFirstFlag(flag: Boolean) {
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(flag)
    }

    override fun setSecondFlag(flag: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(flag)
    }
}
