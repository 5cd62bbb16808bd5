/*
 * Reads and writes the list whole; load and save only forward to getShowTimes and saveShowTimes.
 */
package app.ads.storage

/** The times (epoch millis, oldest first) when rewarded videos were shown. */
interface RewardedVideoRepo {
    fun getShowTimes(): List<Long>
    fun saveShowTimes(showTimes: List<Long>)

    fun load(): List<Long> = getShowTimes()
    fun save(showTimes: List<Long>) = saveShowTimes(showTimes)
}
