/*
 * Runs as a WorkManager task that shows one notification built from a NotificationDescription
 * supplied as JSON in the input data. The description is parsed while the worker is constructed,
 * so bad input fails before doWork runs. doWork then posts the build-and-notify step to the main
 * thread and reports success at once.
 */
package com.dorvato.poker.notifications.workmanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.notify.NotificationBuilder
import com.google.gson.reflect.TypeToken
import com.dorvato.poker.notifications.NotificationDescription
import json.JsonConverter

class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private val gson = JsonConverter()

    /**
     * A missing key throws IllegalStateException during construction, before any work starts.
     */
    private val description: NotificationDescription =
            (inputData.getString("NOTIFICATION_DESCRIPTION_KEY") ?: throw IllegalStateException())
                    .let { gson.fromJson(it, object : TypeToken<NotificationDescription>() {}.type) }

    override fun doWork(): Result {

        // The block runs later on the main looper, so success is returned without waiting and
        // errors inside it do not change the result.
        handler.post {
            NotificationManagerCompat.from(applicationContext)
                    .notify(
                            1,
                            NotificationBuilder.buildNotification(
                                    applicationContext,
                                    description
                            )
                    )
        }

        return Result.success()

    }

    companion object

}
