/*
 * Plain getters and setters over the stored session values; SessionTrackerImpl compares the times
 * and the start version with -1 to find unset ones. The last session time has only a setter.
 */
package app.session

/** Stored session counters and times (-1 while a time or version is unset). */
interface SessionStorage {
    fun getSessionCount(): Int
    fun setSessionCount(sessionCount: Int)
    fun getStartVersionCode(): Int
    fun setStartVersionCode(startVersionCode: Int)
    fun getFirstSessionTime(): Long
    fun setFirstSessionTime(firstSessionTime: Long)
    fun setLastSessionTime(lastSessionTime: Long)
    fun getFirstAppLaunchTime(): Long
    fun setFirstAppLaunchTime(firstAppLaunchTime: Long)
}
