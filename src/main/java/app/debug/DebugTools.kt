/*
 * A single object turns each event into one text line and writes it both to Logcat and to
 * LogBuffer. The sink property returns the object itself, and the three entry points all end in
 * sendEvent.
 */
package app.debug

import android.util.Log
import task.Task2

/**
 * The app's event sink: each analytics event (retention, interstitial shows, chip and win
 * milestones) is logged and kept in [LogBuffer], so a crash report carries the events before it.
 */
object DebugTools {
    private const val TAG = "DebugTools"

    val sink: DebugTools
        get() = this

    fun sendEvent(event: Task2) {
        // With null extras the line ends in a space, e.g. an event named spin gives "event spin ".
        val entry = "event ${event.name} ${event.extras ?: ""}"
        Log.d(TAG, entry)
        LogBuffer.addEntry(TAG, entry)
    }

    fun logEvent(event: Task2) = sendEvent(event)

    fun send(event: Task2) = sendEvent(event)
}
