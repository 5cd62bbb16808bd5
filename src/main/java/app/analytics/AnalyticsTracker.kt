/*
 * Initialises Firebase, builds the app's dependency graph and starts its services, then records
 * launch data and split-test variants as Firebase user properties. It also serves as the factory
 * for master screen components. All setup runs in the constructor. The constructor builds the
 * graph from an AppModule holding the application, the flag config, the notification manager, the
 * blacklisted preference names and the consent model. It then runs the graph's start methods in a
 * fixed order and reads the session tracker for the launch date. The graph stays in component, and
 * create later derives a screen graph from it for each activity.
 */
package app.analytics

import android.app.Application
import app.abtest.SplitTestManager
import app.consent.ConsentModel
import app.di.AnalyticsComponent
import app.di.AppModule
import app.di.MasterScreenComponentImpl
import app.di3.ActivityModule
import app.di3.MasterScreenComponent
import app.di3.MasterScreenComponentFactory
import app.flags.FlagsConfig
import app.notify.PrizeNotificationManager
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import java.util.Calendar
import java.util.TimeZone

class AnalyticsTracker(
    application: Application,
    consentModel: ConsentModel,
    blackListPrefsNames: Set<String>
) : MasterScreenComponentFactory {

    /**
     * Built once in init and shared by every screen component that create returns.
     */
    private val component: AnalyticsComponent
    private val appTracker: PrizeNotificationManager

    init {

        appTracker = PrizeNotificationManager(application)

        // Firebase must be initialised before FirebaseAnalytics.getInstance is called in
        // logUserProperties, which happens later in this same block.
        FirebaseApp.initializeApp(application)
        val flagsSource = FlagsConfig(application).apply {
            setAnalyticsCollection(true)
            setCrashCollection(true)
        }

        // The graph is fully built before any start call, so every start method and
        // getSessionTracker run against one shared component.
        component = MasterScreenComponentImpl.builder()
            .appModule(
                AppModule(
                    application,
                    flagsSource, appTracker, blackListPrefsNames, consentModel
                )
            )
            .build()

        component.startServices()
        component.startCrashlytics()
        component.startSession()
        // The tracker is taken after startSession, and its startTime is read only after the
        // remaining start calls have run.
        val sessionTracker = component.getSessionTracker()
        component.startAppLifecycle()
        component.startCounters()
        component.startTimers()
        component.startAnalytics()

        val logTime = sessionTracker.startTime
        // GMT makes the stored day the same on every device time zone; for example, startTime 0
        // gives day 1, month 1 and year 1970.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        calendar.timeInMillis = logTime
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, so January is 0 here before the +1.
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)


        // The set holds 24 pairs, 6 fixed entries and 18 split-test variants, so only one more
        // fits under the 25-entry check. Each new name must stay within 24 characters, which
        // SINGLE_TABLE_SKIN_138_TG already reaches exactly.
        logUserProperties(
            application, setOf(
                "DEBUG_PROPERTY" to "debug_property_999",
                "START_VERSION_CODE" to sessionTracker.startVersionCode.toString(),
                "CURRENT_VERSION_CODE" to "139",
                "IS_DEBUG" to "false",
                "FIRST_APP_LAUNCH_DATE" to "$day:$month:$year",
                "FIRST_APP_LAUNCH_YMD" to "$year:$month:$day",

                "SUB_GROUP_TG" to SplitTestManager.getInstance()
                    .getVariant("SUB_GROUP_TEST_NAME"),
                "GAME_PLAY_STYLE_2_TG" to SplitTestManager.getInstance()
                    .getVariant("GAME_PLAY_STYLE_2_TEST_NAME"),
                "PROFILE_TG" to SplitTestManager.getInstance()
                    .getVariant("PROFILE_TEST_NAME"),
                "PLAY_NOW_137_SNG_TG" to SplitTestManager.getInstance()
                    .getVariant("PLAY_NOW_137_SNG_TEST_NAME"),
                "FRD_137_TG" to SplitTestManager.getInstance()
                    .getVariant("FRD_137_TEST_NAME"),
                "SNG_PRIZE_137_TG" to SplitTestManager.getInstance()
                    .getVariant("SNG_PRIZE_137_TEST_NAME"),
                "LEVEL_PRIZE_137_TG" to SplitTestManager.getInstance()
                    .getVariant("LEVEL_PRIZE_137_TEST_NAME"),
                "LEVEL_WIN_EXP_137_TG" to SplitTestManager.getInstance()
                    .getVariant("LEVEL_WIN_EXP_137_TEST_NAME"),
                "SNG_FREE_LEAVE_137_TG" to SplitTestManager.getInstance()
                    .getVariant("SNG_FREE_LEAVE_137_TEST_NAME"),
                "FREEROLL_SNG_137_TG" to SplitTestManager.getInstance()
                    .getVariant("FREEROLL_SNG_137_TEST_NAME"),
                "SNG_LABEL_137_TG" to SplitTestManager.getInstance()
                    .getVariant("SNG_LABEL_137_TEST_NAME"),
                "KNOCKOUT_137_TG" to SplitTestManager.getInstance()
                    .getVariant("KNOCKOUT_137_TEST_NAME"),
                "CHALLENGES_137_TG" to SplitTestManager.getInstance()
                    .getVariant("CHALLENGES_137_TEST_NAME"),
                "BOT_IMPROVE_137_TG" to SplitTestManager.getInstance()
                    .getVariant("BOT_IMPROVE_137_TEST_NAME"),
                "ABSTRACT_AVATARS_137_TG" to SplitTestManager.getInstance()
                    .getVariant("ABSTRACT_AVATARS_137_TEST_NAME"),
                "ROUND_NUMBERS_138_TG" to SplitTestManager.getInstance()
                    .getVariant("ROUND_NUMBERS_138_TEST_NAME"),
                "SINGLE_TABLE_SKIN_138_TG" to SplitTestManager.getInstance()
                    .getVariant("SINGLE_TABLE_SKIN_138_TEST_NAME"),
                "PROFILE_BUTTON_138_TG" to SplitTestManager.getInstance()
                    .getVariant("PROFILE_BUTTON_138_TEST_NAME"),
            )
        )
    }

    // Limits on user property count and name/value lengths are enforced before sending.
    private fun logUserProperties(application: Application, properties: Set<Pair<String, String>>) {
        // Every limit is checked before anything is sent, so one bad entry throws
        // IllegalStateException out of the constructor and no property is set. A variant string
        // longer than 36 characters fails the same way.
        check(properties.size <= 25)
        for ((name, value) in properties) {
            check(name.length <= 24)
            check(value.length <= 36)
        }

        for ((name, value) in properties) {
            FirebaseAnalytics.getInstance(application).setUserProperty(name, value)
        }
    }


    /**
     * Each call wraps the given activity in a new ActivityModule, so every activity gets its own
     * screen graph on top of the shared component.
     */
    override fun create(activity: MasterScreenActivity): MasterScreenComponent =
        component.screenComponent(ActivityModule(activity))
}
