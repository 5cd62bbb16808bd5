/*
 * Builds AnalyticsTracker over a real ConsentModelImpl and reads back the user properties it sends
 * during construction, which appear in the log under the FirebaseAnalytics tag as name=value
 * lines. The test checks their count, the version code, that the player falls in one of ten
 * sub-groups, the default profile group and the first-launch date.
 */
package app.analytics

import android.app.Application
import app.storage.SharedPrefsStore
import app.privacy.policy.PolicyStorage
import consent.ConsentModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AnalyticsTrackerTest {

    @Test
    fun theStartSendsTheUserPropertiesWithThePlayersTestGroups() {
        val app = RuntimeEnvironment.getApplication() as Application
        val consent = ConsentModelImpl(PolicyStorage(SharedPrefsStore(app.getSharedPreferences("CONSENT_PREFS_NAME", 0))))
        ShadowLog.clear()

        AnalyticsTracker(app, consent, setOf("CONSENT_PREFS_NAME", "SPLASH_PREFS_NAME"))

        // Splits each line at its first '='; a repeated name would keep only its last value.
        val properties = ShadowLog.getLogsForTag("FirebaseAnalytics").associate { it.msg.substringBefore('=') to it.msg.substringAfter('=') }
        assertEquals(24, properties.size)
        assertEquals("139", properties["START_VERSION_CODE"])
        assertTrue(properties["SUB_GROUP_TG"] in (1..10).map { "SUB_GROUP_$it" })
        assertEquals("NO_TEST_GROUP", properties["PROFILE_TG"])
        val today = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        // The date is day:month:year in GMT with no zero padding; Calendar months count from 0,
        // hence the +1.
        assertEquals("${today.get(Calendar.DAY_OF_MONTH)}:${today.get(Calendar.MONTH) + 1}:${today.get(Calendar.YEAR)}",
            properties["FIRST_APP_LAUNCH_DATE"])
    }
}
