/*
 * Listeners hear each time passed to notifyListeners through onNextTopUpChipsShowTimeChanged, and
 * they are registered and unregistered on this same object.
 */
package app.topup.rewardedvideo

/** Top-up chips for a rewarded video at a table: when the next one may be watched, and the reward. */
interface TopUpTallaRen {
    fun getTime(): Long
    fun useChips(time: Long)
    fun addListener(listener: TopUpChipsListener)
    fun removeListener(listener: TopUpChipsListener)
    fun notifyListeners(time: Long)
    fun release()

    interface TopUpChipsListener {
        fun onNextTopUpChipsShowTimeChanged(time: Long)
    }
}
