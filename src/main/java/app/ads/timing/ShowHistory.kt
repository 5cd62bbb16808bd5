/*
 * Records when rewarded ads were shown and works out from that history the earliest times the next
 * usual and emergency shows may start. The list is loaded from the repository at construction.
 * Each recordShow adds one timestamp, saves the whole list and then pushes the new deadlines to
 * registered listeners. Each deadline is the later of a four-hour limit and a daily limit.
 */
package app.ads.timing

import app.ads.storage.RewardedVideoRepo
import kotlin.math.max

// Keeps track of times when Ad had been shown.
class ShowHistory(private val repo: RewardedVideoRepo) : RewardedVideoModel {

    override fun emergencyShowTime(): Long {
        // The later of the two limits.
        return max(emergencyFourHourLimit(), emergencyDailyLimit())
    }

    override fun usualShowTime(): Long {
        // The later of the two limits.
        return max(usualFourHourLimit(), usualDailyLimit())
    }

    override fun addListener(listener: RewardedVideoModel.RewardedVideoListener) {
        // Adding the same listener twice fails this check with IllegalStateException.
        check(!listeners.contains(listener))

        listeners.add(listener)
    }

    override fun removeListener(listener: RewardedVideoModel.RewardedVideoListener) {
        check(listeners.contains(listener))

        listeners.remove(listener)
    }

    // Records a show, saves the history and
    // notifies listeners about the new deadlines.
    override fun recordShow() {
        timestamps.add(System.currentTimeMillis())
        repo.save(timestamps.toList())

        // Usual deadlines are sent before emergency ones, and each is computed from the list that
        // already holds the new show.
        listeners.forEach { it.onUsualDeadline(usualShowTime()) }
        listeners.forEach { it.onEmergencyDeadline(emergencyShowTime()) }
    }

    private fun emergencyFourHourLimit(): Long {
        // With 25 timestamps idx is 2, so the limit is timestamps[2] plus 14,400,000 ms.
        val idx  = timestamps.size - 23

        return if (idx >= 0) {
            timestamps[idx] + fourHoursMillis
        } else {
            // With fewer than 23 shows this returns 0, which is at or before any current time, so
            // this limit delays nothing.
            0L
        }
    }

    private fun emergencyDailyLimit(): Long {
        val idx  = timestamps.size - 69

        return if (idx >= 0) {
            timestamps[idx] + dayMillis
        } else {
            0L
        }
    }

    private fun usualFourHourLimit(): Long {
        val idx  = timestamps.size - 20

        return if (idx >= 0) {
            timestamps[idx] + fourHoursMillis
        } else {
            0L
        }
    }

    private fun usualDailyLimit(): Long {
        val idx  = timestamps.size - 60

        return if (idx >= 0) {
            timestamps[idx] + dayMillis
        } else {
            0L
        }
    }

    private val listeners = arrayListOf<RewardedVideoModel.RewardedVideoListener>()

    private var timestamps = repo.load().toMutableList()

    companion object {
        private const val fourHoursMillis = 1000 * 60 * 60 * 4
        private const val dayMillis = fourHoursMillis * 6

        const val maxHistory = 8
    }
}
