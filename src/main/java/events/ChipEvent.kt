/*
 * The event name carries the count itself, so 50 hands gives HAND_COUNT_50, and the two facts
 * travel as the IS_WINNING and IS_EXPECTED_WIN flags.
 */
package events

import task.JsonBundleTask

/**
 * Analytics event: the player's hand count reached a milestone (StatsTracker), with whether the
 * player is winning overall and whether the expected result is a win.
 */
class ChipEvent(handCount: Long, winning: Boolean, expectedWin: Boolean) : JsonBundleTask("HAND_COUNT_$handCount") {
    init {
        putFlag("IS_WINNING", winning)
        putFlag("IS_EXPECTED_WIN", expectedWin)
    }
}
