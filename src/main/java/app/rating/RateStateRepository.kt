/*
 * Two stored values behind abstract accessors; isRated and setRated are defaults that forward, so
 * they always agree with isUserRated and setUserRated.
 */
package app.rating

/**
 * The stored rating state: when the rate dialog was shown (-1 when never) and whether the user
 * rated it. RatePromptManager reads the rated flag under the second pair of names.
 */
interface RateStateRepository {
    fun isUserRated(): Boolean

    fun setUserRated(userRated: Boolean)

    fun getDialogShowTime(): Long

    fun setDialogShowTime(dialogShowTime: Long)

    fun isRated() = isUserRated()

    fun setRated(rated: Boolean) = setUserRated(rated)
}
