package app.crash

import app.debug.LogBuffer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import task.Task2

/**
 * Wrapper around Firebase Crashlytics.
 */
object CrashReporter {

    /**
     * Log a non-fatal crash report with the current log buffer attached.
     *
     * @param exception Exception/Error to forward; it becomes the cause of the reported exception.
     */
    @JvmStatic
    fun recordNonFatal(exception: Throwable) {
        // Taken here, so the snapshot holds the logs up to this failure.
        val logSnapshot = LogBuffer.dumpLogs()
        // Wrap so the buffered logs become the message of the reported exception.
        val wrapped = Exception(logSnapshot, exception)
        // The original exception is the cause, so its stack trace appears under the wrapper.
        FirebaseCrashlytics.getInstance().recordException(wrapped)
    }

    /**
     * Log a non-fatal Exception/Error directly (convenience).
     */
    @JvmStatic
    fun recordException(exception: Throwable) {
        // No log snapshot is attached, unlike recordNonFatal.
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * Accepts an analytics event; currently no-op.
     */
    @JvmStatic
    fun onAnalyticsEvent(@Suppress("UNUSED_PARAMETER") event: Task2) {
        // Intentionally empty.
    }
}
