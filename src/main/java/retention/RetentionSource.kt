/*
 * Keeps two independent sent flags per day count, one for exact-day retention and one for
 * accumulated retention.
 */
package retention

/** Install time and which retention events have been sent. */
interface RetentionSource {
    val installTime: Long
    fun isRetentionEventSent(days: Int): Boolean
    fun setRetentionEventSent(days: Int, value: Boolean)
    fun isAccumulatedEventSent(days: Int): Boolean
    fun setAccumulatedEventSent(days: Int, value: Boolean)
}
