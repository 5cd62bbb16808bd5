/*
 * Starts the whole app to its menu with WorkManager running and checks what the data layer leaves
 * in preferences and logs: the session counter, the stored split-test sub-group and the retention
 * events. A second start of MasterScreenActivity then shows that sessions keep counting while a
 * retention event already sent is not sent again.
 */
package app.analytics

import android.content.Context
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import testsupport.idle
import testsupport.startAppToMenu

/** What the data layer does at the app's start: sessions, split tests, user properties, retention. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DataLayerFromStartTest {
    @Before
    fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())

    @After
    fun stop() = testsupport.stopWorkManager()

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * The stored session count; 0 before any start.
     */
    private fun sessions() = prefs("SESSION_TRACKER_PREFS_NAME").getInt("SESSION_COUNT_KEY", 0)
    /**
     * Event names: the second space-separated word of each DebugTools log line.
     */
    private fun events() = ShadowLog.getLogsForTag("DebugTools").map { it.msg.split(" ")[1] }

    @Test
    fun theStartCountsTheSessionAssignsTheTestsAndSendsTheDueRetentionOnce() {
        // installed a day and an hour ago
        prefs("AUTO_ANALYTICS_PREFS_NAME").edit().putLong("INSTALL_TIME_KEY", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit()
        ShadowLog.clear()

        startAppToMenu()
        // One start, one session.
        assertEquals(1, sessions())
        val subGroup = prefs("SPLIT_TEST_MANAGER_PREFS_NAME").getString("SPLIT_TEST_NAME_KEY_PREFIX_SUB_GROUP_TEST_NAME", null)
        // The assigned sub-group is stored under the split-test key prefix followed by the test
        // name.
        assertTrue(subGroup!!.startsWith("SUB_GROUP_"))
        // The same value goes out as the SUB_GROUP_TG user property.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "SUB_GROUP_TG=$subGroup" })
        // An install 25 hours old makes the one-day retention due, sent once plain and once
        // accumulated.
        assertEquals(listOf("RETENTION_1_DAY", "ACCUMULATED_RETENTION_1_DAY"), events())

        // the master screen's next start counts a session and sends no retention again
        Robolectric.buildActivity(MasterScreenActivity::class.java).setup()
        idle()
        assertEquals(2, sessions())
        // An unchanged list: no retention event is sent again.
        assertEquals(listOf("RETENTION_1_DAY", "ACCUMULATED_RETENTION_1_DAY"), events())
    }
}
