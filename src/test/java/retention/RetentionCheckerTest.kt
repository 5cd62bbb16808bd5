/*
 * Checks RetentionChecker, plus isRetentionDue and isAccumulatedDue, which decide from an install
 * time and the current time whether a day's retention events are due. Sent events are read from
 * Robolectric's log under the DebugTools tag, taking the second space-separated word of each
 * message as the event name. The install time and sent flags live in one shared-preferences store.
 */
package retention

import android.content.Context
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RetentionCheckerTest {
    /**
     * Milliseconds in a day: 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000
    private val storage = SharedPrefsStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTO_ANALYTICS_PREFS_NAME", Context.MODE_PRIVATE))

    /**
     * A logged message with only one word would make [1] throw IndexOutOfBoundsException.
     */
    private fun sentEvents() = ShadowLog.getLogsForTag("DebugTools").map { it.msg.split(" ")[1] }

    @Test
    fun onDaySevenTheDaySevenAndAccumulatedEventsAreSentOnce() {
        // Seven days and one minute ago: the day-7 event is due, the exact day-1 window is over,
        // but the accumulated day-1 event still fires.
        storage.putLong("INSTALL_TIME_KEY", System.currentTimeMillis() - 7 * day - 60_000)
        val checker = RetentionChecker(RetentionRepository(storage))
        // Clears anything logged while the checker was built, so only trackStart's events are
        // read.
        ShadowLog.clear()

        checker.trackStart()
        assertEquals(listOf("ACCUMULATED_RETENTION_1_DAY", "RETENTION_7_DAY", "ACCUMULATED_RETENTION_7_DAY"), sentEvents())
        assertTrue(storage.getBoolean("IS_RETENTION_7_DAY_EVENT_SENT_KEY", false))
        assertFalse(storage.getBoolean("IS_RETENTION_1_DAY_EVENT_SENT_KEY", false))

        ShadowLog.clear()
        // A fresh checker over the same store sends nothing, because the sent flags persist.
        RetentionChecker(RetentionRepository(storage)).trackStart()
        assertEquals(emptyList<String>(), sentEvents())
    }

    @Test
    fun retentionDaysCountWholeDaysFromInstall() {
        val install = 1_000_000L
        // Day 1 is exactly the window from install + day up to install + 2 days, end excluded.
        assertFalse(isRetentionDue(1, install, install + day - 1))
        assertTrue(isRetentionDue(1, install, install + day))
        assertTrue(isRetentionDue(1, install, install + 2 * day - 1))
        assertFalse(isRetentionDue(1, install, install + 2 * day))
        assertFalse(isAccumulatedDue(1, install, install + day - 1))
        // The accumulated event stays due after its day, here on day 30.
        assertTrue(isAccumulatedDue(1, install, install + 30 * day))
        // a clock set before the install time counts no day
        assertFalse(isAccumulatedDue(1, install, install - 2 * day))
    }
}
