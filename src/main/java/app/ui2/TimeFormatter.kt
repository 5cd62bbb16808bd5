/*
 * Stateless; Locale.US keeps the digits ASCII on every device.
 */
package app.ui2

import java.util.Locale

/**
 * Prints a duration in milliseconds as a countdown: "m:ss", or "h:mm:ss" from one hour on.
 */
object TimeFormatter {

    fun format(millis: Long): String {
        // Rounds up to whole seconds: 1 ms shows 0:01, zero or negative shows 0:00, and 3,601,000
        // ms shows 1:00:01.
        val totalSeconds = (millis.coerceAtLeast(0L) + 999L) / 1000L
        val hours = totalSeconds / 3600L
        val minutes = totalSeconds % 3600L / 60L
        val seconds = totalSeconds % 60L
        return if (hours > 0L) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
