/*
 * blockedUntil is nextAdTime under another name; a write through either one sets the same stored
 * value.
 */
package app.ads2

/** When the next interstitial may show at the earliest (epoch millis). */
interface AdTimeRepository {
    var nextAdTime: Long

    var blockedUntil: Long
        get() = nextAdTime
        set(value) {
            nextAdTime = value
        }
}
