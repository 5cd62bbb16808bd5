/*
 * Switches Firebase data collection on or off for FlagListener callers. Analytics is reached
 * through the Application passed in, while Crashlytics uses its process-wide instance, so the two
 * flags are set independently and either can be changed alone.
 */
package app.flags

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The Firebase data-collection settings: analytics collection and crash report collection. The
 * app turns both on at start; withdrawing consent turns both off.
 */
class FlagsConfig(private val application: Application) : FlagListener {

    override fun setAnalyticsCollection(flag: Boolean) {
        FirebaseAnalytics.getInstance(application).setAnalyticsCollectionEnabled(flag)
    }

    override fun setCrashCollection(flag: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(flag)
    }
}
