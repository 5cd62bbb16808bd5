/*
 * Schedules the prize notifications through WorkManager and checks the queued delays, what a
 * started work posts, and the title text per locale. pending() reads the enqueued works under the
 * notification tag, together with each one's initial delay from the work database, soonest first.
 * startWork runs one work at once, regardless of that delay.
 */
package app.notify

import testsupport.startWorkManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import com.dorvato.poker.notifications.Content
import com.dorvato.poker.notifications.NotificationDescription
import com.dorvato.poker.notifications.Prize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrizeNotificationManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One hour in milliseconds, the unit of a work spec's initial delay.
     */
    private val hour = 60L * 60 * 1000

    /**
     * WorkManager is started before each test and stopped after it, so no queued work carries
     * over.
     */
    @Before
    fun startWorkManager() = startWorkManager(context)

    @After
    fun stopWorkManager() = testsupport.stopWorkManager()

    /**
     * Cast to the implementation class for its work database and startWork.
     */
    private val workManager get() = WorkManager.getInstance() as WorkManagerImpl

    /** The pending notification works with their delays, soonest first. */
    private fun pending(): List<Pair<String, Long>> =
        workManager.getWorkInfosByTag("NOTIFICATION_WORKER_TAG").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
            .map { it.id.toString() to workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.initialDelay }
            .sortedBy { it.second }

    private fun title(notification: Notification) = notification.extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun theScheduleIsFourHoursThenEightHourlyThenSixteenHourlyAndReplacesTheLastOne() {
        PrizeNotificationManager(context).scheduleAll()
        // Scheduling twice still yields a single schedule, so the second call replaces the queued
        // works.
        PrizeNotificationManager(context).scheduleAll()

        // 4 hours, then five steps of 8 (12 to 44), then twenty-one steps of 16 (60 to 380): 27
        // delays in all.
        val expected = listOf(4L) + (1..5).map { 4L + 8 * it } + (1..21).map { 44L + 16 * it }
        assertEquals(expected.map { it * hour }, pending().map { it.second })
    }

    @Test
    fun aDueWorkPostsTheNotificationAndATapOpensTheSplashScreen() {
        PrizeNotificationManager(context).scheduleAll()

        // the four hours of the first work have passed: WorkManager starts it
        workManager.startWork(pending().first().first)
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals("POKER_HIT_CHANNEL_ID", notification.channelId)
        assertTrue(title(notification)!!.isNotEmpty())
        // The tap intent is read back from the pending intent to check which activity it targets
        // and the source flag it carries.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("NOTIFICATION_SOURCE_KEY", false))
        // The started work leaves 26 of the 27 queued.
        assertEquals(26, pending().size)
    }

    @Test
    fun englishTextsOutsideRussia() {
        val notification = NotificationBuilder.buildNotification(context, NotificationDescription(Content.CONTENT_2, Prize.NOTHING))
        assertEquals("\uD83C\uDF81Free Chips\uD83C\uDF81", title(notification))
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    fun russianTextsInRussia() {
        val notification = NotificationBuilder.buildNotification(context, NotificationDescription(Content.CONTENT_2, Prize.NOTHING))
        assertEquals("\uD83C\uDF81Бесплатные фишки\uD83C\uDF81", title(notification))
    }
}
