/*
 * Writes the session and statistics preferences the app reads at its start: first launch two hours
 * back and 20 hands, 5 won, 15 to showdown. commit writes synchronously, so the values are stored
 * before the app starts.
 */
package testsupport

import android.content.Context

/**
 * Stored before the start: a player who installed two hours ago and has played 20 hands (5 won,
 * 15 to showdown), so the ad sale turns the videos on (InterstitialManager's thresholds).
 */
fun storeAdEligiblePlayer(context: Context) {
    context.getSharedPreferences("SESSION_TRACKER_PREFS_NAME", Context.MODE_PRIVATE).edit()
        .putLong("FIRST_APP_LAUNCH_TIME_KEY", System.currentTimeMillis() - 2 * 60 * 60 * 1000L).commit()
    context.getSharedPreferences("STATISTICS_PREFS_NAME", Context.MODE_PRIVATE).edit()
        .putLong("TOTAL_HAND_COUNT_KEY", 20).putLong("TOTAL_WIN_HAND_COUNT_KEY", 5)
        .putLong("TOTAL_SHOWDOWN_COUNT_KEY", 15).commit()
}
