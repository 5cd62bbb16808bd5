/*
 * Starts false, so the app counts as hidden until the first resume; only the two callbacks change
 * it.
 */
package lifecycle

/** Whether the game's screen is showing: MasterScreenActivity reports its resume and pause. */
class AppInForegroundTracker {
    var isInForeground = false
        private set

    fun onActivityResumed() {
        isInForeground = true
    }

    fun onActivityPaused() {
        isInForeground = false
    }
}
