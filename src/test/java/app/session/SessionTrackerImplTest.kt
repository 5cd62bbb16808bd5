/*
 * Checks that the session tracker keeps the first launch's version and start time when a tracker
 * with a later version code reads the same preferences, and that both kinds of master-screen event
 * count as sessions. The two trackers share one preferences file, so the second sees everything
 * the first wrote.
 */
package app.session

import android.content.Context
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionTrackerImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new tracker, but always over the same preferences name, so trackers made
     * in one test read each other's data.
     */
    private fun tracker(versionCode: Int) = SessionTrackerImpl(
        SessionTimeStorage(SharedPrefsStore(context.getSharedPreferences("SESSION_TRACKER_PREFS_NAME", Context.MODE_PRIVATE))),
        versionCode
    )

    @Test
    fun firstLaunchIsKeptAcrossUpdatesAndMasterScreenStartsCountSessions() {
        val before = System.currentTimeMillis()
        val first = tracker(137)
        first.trackEvent(SessionTracker.Event.MASTER_SCREEN)
        val startTime = first.startTime
        assertTrue(startTime >= before)

        // Version 139 follows 137; the asserts below expect the stored level and start version to
        // stay at 137.
        val afterUpdate = tracker(139)
        afterUpdate.trackEvent(SessionTracker.Event.MASTER_SCREEN)
        afterUpdate.trackEvent(SessionTracker.Event.MASTER_SCREEN_RESTART_PROCESS)

        assertEquals(137, afterUpdate.getSessionLevel())
        assertEquals(137, afterUpdate.startVersion())
        assertEquals(startTime, afterUpdate.getStartTimeMillis())
        // There are three events in all: one MASTER_SCREEN from the first tracker, then
        // MASTER_SCREEN and MASTER_SCREEN_RESTART_PROCESS from the second.
        assertEquals(3, afterUpdate.sessionCount())
        assertTrue(afterUpdate.getLastSessionTime() >= startTime)
    }
}
