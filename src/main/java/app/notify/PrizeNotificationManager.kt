/*
 * Schedules a fixed series of delayed one-time WorkManager jobs that run NotificationWorker. Each
 * job carries one randomly picked notification description, serialized to JSON under
 * NOTIFICATION_DESCRIPTION_KEY. scheduleAll first cancels every job with the shared tag and then
 * calls scheduleWork with cumulative delays, so calling it again replaces the series rather than
 * adding a second one.
 */
package app.notify

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dorvato.poker.notifications.Content
import com.dorvato.poker.notifications.NotificationDescription
import com.dorvato.poker.notifications.Prize
import com.dorvato.poker.notifications.workmanager.NotificationWorker
import json.JsonConverter
import java.util.Random
import java.util.concurrent.TimeUnit

class PrizeNotificationManager(private val context: Context) {
    private val textResolver = JsonConverter()
    private val random = Random()
    private val prefs = context.getSharedPreferences("PRIZE_NOTIF_MANAGER", Context.MODE_PRIVATE)

    companion object {
        // scheduleWork samples both lists uniformly and reads their sizes (11 and 9) at call time,
        // so adding entries changes the odds without other edits.
        private val nothingDescriptions = listOf(
            NotificationDescription(Content.CONTENT_1, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_2, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_3, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_4, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_5, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_6, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_7, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_8, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_9, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_10, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_11, Prize.NOTHING)
        )
        private val prizeDescriptions = listOf(
            NotificationDescription(Content.CONTENT_12, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_13, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_14, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_15, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_16, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_17, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_18, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_19, Prize.NOTHING),
            NotificationDescription(Content.CONTENT_20, Prize.NOTHING)
        )
        private val firstDelayMs = TimeUnit.SECONDS.toMillis(4 * 60 * 60) // 4h (14400 sec)
        private val shortIntervalMs = TimeUnit.MINUTES.toMillis(8 * 60) // 8h (28800 sec)
        private val longIntervalMs = TimeUnit.MINUTES.toMillis(16 * 60) // 16h (57600 sec)
    }

    /**
     * Picks from prizeDescriptions when isPrize is true and from nothingDescriptions otherwise;
     * nextInt(size) yields an index from 0 to size minus 1, and the delay counts from the moment
     * of enqueueing.
     */
    private fun scheduleWork(delayMs: Long, isPrize: Boolean) {
        val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
        val notification = with(if (isPrize) {
            prizeDescriptions[random.nextInt(prizeDescriptions.size)]
        } else {
            nothingDescriptions[random.nextInt(nothingDescriptions.size)]
        }) { textResolver.toJson(this) }
        work.setInputData(
            Data.Builder().putString("NOTIFICATION_DESCRIPTION_KEY", notification).build()
        )
        work.setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
        // scheduleAll cancels jobs by this tag, so a job enqueued without it would survive a
        // reschedule.
        work.addTag("NOTIFICATION_WORKER_TAG")
        val wr = work.build()
        WorkManager.getInstance().enqueue(wr)
    }

    fun scheduleAll() {
        WorkManager.getInstance().cancelAllWorkByTag("NOTIFICATION_WORKER_TAG")
        // Delays accumulate from the moment of enqueueing. The first job fires at 4h, the five
        // short steps land at 12, 20, 28, 36 and 44h, and the 21 long steps end at 44 + 21 × 16 =
        // 380h, which gives 27 jobs in all.
        var delay = firstDelayMs
        for (i in 0 until 1) {
            scheduleWork(delay, false)
        }
        for (i in 0 until 5) {
            delay += shortIntervalMs
            scheduleWork(delay, false)
        }
        for (i in 0 until 21) {
            delay += longIntervalMs
            scheduleWork(delay, false)
        }
    }
}
