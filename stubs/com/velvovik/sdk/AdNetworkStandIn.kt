// Stand-in for the ad network behind the mediation SDK (not served; ads are not rebuilt). An ad
// loads when asked, if fill is on, and a show ends as showOutcome says: completed (rewarded, then
// dismissed) by default; a test may set it to skipped (dismissed without reward) or failed.
package com.velvovik.sdk

object AdNetworkStandIn {
    enum class ShowOutcome { COMPLETED, SKIPPED, FAILED }

    /** False: every load fails, as with no ad to serve. */
    @JvmStatic
    var fill = true

    @JvmStatic
    var showOutcome = ShowOutcome.COMPLETED

    /** How many shows were started, for tests. */
    @JvmStatic
    var shows = 0
        internal set

    @JvmStatic
    fun reset() {
        fill = true
        showOutcome = ShowOutcome.COMPLETED
        shows = 0
    }
}
