/*
 * Both checks count whole 24-hour periods since install and reject earlier times, since truncating
 * division would make 12 hours before install day 0. A time 1.5 days after install makes day 1
 * due.
 */
package retention

/**
 * Fixed 24-hour days, so clock shifts never change the count.
 */
private const val DAY_MILLIS = 24L * 60 * 60 * 1000

/** Whole days (24 h periods) from the install time to [time]. */
private fun daysSinceInstall(installTime: Long, time: Long): Long = (time - installTime) / DAY_MILLIS

/** Day-N retention: [time] falls on the N-th day after install. */
fun isRetentionDue(days: Int, installTime: Long, time: Long): Boolean =
    time >= installTime && daysSinceInstall(installTime, time) == days.toLong()

/** Accumulated day-N retention: at least N days have passed since install. */
fun isAccumulatedDue(days: Int, installTime: Long, time: Long): Boolean =
    time >= installTime && daysSinceInstall(installTime, time) >= days
