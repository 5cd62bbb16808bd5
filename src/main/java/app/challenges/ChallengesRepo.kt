/*
 * Holds the challenge day and the hand counters. Each is loaded from storage once, with a default
 * of 0, and each assignment writes the new value back under its own key so the change persists.
 */
package app.challenges

import app.storage.KeyValueStorage

class ChallengesRepo(
    private val storage: KeyValueStorage
) {
    var day: Int = storage.getInt("DAY_KEY", 0)
        set(value) {
            field = value
            storage.putInt("DAY_KEY", field)
        }

        var totalHands: Int = storage.getInt("TOTAL_HANDS_COUNT_KEY", 0)
        set(value) {
            field = value
            storage.putInt("TOTAL_HANDS_COUNT_KEY", field)
        }

        var winHands: Int = storage.getInt("WIN_HANDS_COUNT_KEY", 0)
        set(value) {
            field = value
            storage.putInt("WIN_HANDS_COUNT_KEY", field)
        }
}
