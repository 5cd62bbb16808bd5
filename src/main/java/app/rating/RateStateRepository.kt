package app.rating

/**
 * The stored rating state: when the app was first launched (the rate dialog's show time, -1 when
 * none) and whether the user rated it. RatePromptManager reads them under the second set of names.
 */
interface RateStateRepository {
    fun isUserRated(): Boolean

    fun setUserRated(userRated: Boolean)

    fun getDialogShowTime(): Long

    fun setDialogShowTime(dialogShowTime: Long)

    fun isRated() = isUserRated()

    fun setRated(rated: Boolean) = setUserRated(rated)

    fun getFirstLaunchTime() = getDialogShowTime()

    fun setFirstLaunchTime(time: Long) = setDialogShowTime(time)
}
