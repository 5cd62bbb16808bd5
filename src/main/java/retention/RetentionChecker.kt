/*
 * Sends one-time milestone events for days 1, 7, 15, 30, 60 and 90 after install. For each day it
 * runs two independent checks, one for the plain retention event and one for the accumulated
 * event, and each check has its own sent flag in the source. An event goes out only when its flag
 * is still false and the matching due check passes for the stored install time. The flag is then
 * set, so later calls skip that event.
 */
package retention

import app.debug.DebugTools
import retention2.AccumulatedRetention1
import retention2.AccumulatedRetention15
import retention2.AccumulatedRetention30
import retention2.AccumulatedRetention60
import retention2.AccumulatedRetention7
import retention2.AccumulatedRetention90
import retention2.Retention1
import retention2.Retention15
import retention2.Retention30
import retention2.Retention60
import retention2.Retention7
import retention2.Retention90

class RetentionChecker(
    private val repository: RetentionSource,
) {
    fun trackStart() {
        // One timestamp is taken up front so that every due check in this call compares against
        // the same moment.
        val now =
            System.currentTimeMillis()
        retentionDays.forEach { days ->
            if (!repository.isRetentionEventSent(days)) {
                if (isRetentionDue(
                        days = days,
                        installTime = repository.installTime,
                        time = now,
                    )
                ) {
                    val retention =
                        when (days) {
                            1 -> Retention1
                            7 -> Retention7
                            15 -> Retention15
                            30 -> Retention30
                            60 -> Retention60
                            90 -> Retention90
                            else -> null
                        }
                    // The when branches cover exactly the days in retentionDays, so null comes up
                    // only if a day is added to that list without a matching event.
                    if (retention != null) {
                        DebugTools.sendEvent(retention)
                        // The flag is written after sendEvent returns; if sending throws, the flag
                        // stays false and the next trackStart tries that day again.
                        repository.setRetentionEventSent(
                            days = days,
                            value = true,
                        )
                    }
                }
            }
            // This runs whether or not the retention event above was sent, so the two event kinds
            // for a day are tracked separately.
            if (!repository.isAccumulatedEventSent(days)) {
                if (isAccumulatedDue(
                        days = days,
                        installTime = repository.installTime,
                        time = now,
                    )
                ) {
                    val retention =
                        when (days) {
                            1 -> AccumulatedRetention1
                            7 -> AccumulatedRetention7
                            15 -> AccumulatedRetention15
                            30 -> AccumulatedRetention30
                            60 -> AccumulatedRetention60
                            90 -> AccumulatedRetention90
                            else -> null
                        }
                    if (retention != null) {
                        DebugTools.sendEvent(retention)
                        repository.setAccumulatedEventSent(
                            days = days,
                            value = true,
                        )
                    }
                }
            }
        }
    }

    companion object {
        private val retentionDays =
            listOf(
                1,
                7,
                15,
                30,
                60,
                90,
            )
    }
}
