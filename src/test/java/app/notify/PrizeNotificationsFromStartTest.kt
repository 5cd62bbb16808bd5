/*
 * Starts the app up to its menu and follows the whole notification path. The menu queues 27
 * notification works, and the first one run posts a notification. Its tap intent opens the splash
 * screen, which forwards to the menu with a notification flag, and the menu's next start queues a
 * fresh 27. A second test enqueues a work with a cut-off description and checks that it fails
 * without posting.
 */
package app.notify

import android.app.NotificationManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import com.dorvato.poker.notifications.workmanager.NotificationWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import testsupport.idle
import testsupport.startAppToMenu

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PrizeNotificationsFromStartTest {
    @Before
    fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())

    @After
    fun stop() = testsupport.stopWorkManager()

    private val workManager get() = WorkManager.getInstance() as WorkManagerImpl
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    /**
     * Enqueued notification works, soonest initial delay first, so first() is the one due next.
     */
    private fun pending() = workManager.getWorkInfosByTag("NOTIFICATION_WORKER_TAG").get()
        .filter { it.state == WorkInfo.State.ENQUEUED }
        .sortedBy { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.initialDelay }

    @Test
    fun theMenuSchedulesTheNotificationsTheWorkerPostsOneAndATapOpensTheGame() {
        startAppToMenu()
        assertEquals(27, pending().size)

        // the first work's four hours have passed
        workManager.startWork(pending().first().id.toString())
        idle()
        val notification = notifications.getNotification(1)
        assertTrue(notification.extras.getString("android.title")!!.isNotEmpty())

        // The splash activity is built with the exact intent saved in the notification's content
        // intent, as a tap would deliver it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        idle()
        // The splash starts the menu activity and passes the notification flag on to it.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MasterScreenActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("FROM_NOTIFICATION_EXTRA", false))
        // the menu's resume replaces the remaining works with a new batch
        Robolectric.buildActivity(MasterScreenActivity::class.java, next).setup()
        idle()
        // 26 left plus a new batch would be 53; 27 means the old works are gone.
        assertEquals(27, pending().size)
    }

    @Test
    fun aWorkWithAMalformedDescriptionFailsAndPostsNothing() {
        startAppToMenu()
        // The description JSON ends after its first key, so parsing it fails.
        val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .setInputData(Data.Builder().putString("NOTIFICATION_DESCRIPTION_KEY", "{\"content\":").build())
            .build()
        workManager.enqueue(work)
        workManager.startWork(work.id.toString())
        idle()
        // The failed parse marks the work FAILED, and notification 1 is never posted.
        assertEquals(WorkInfo.State.FAILED, workManager.getWorkInfoById(work.id).get().state)
        assertNull(notifications.getNotification(1))
    }
}
