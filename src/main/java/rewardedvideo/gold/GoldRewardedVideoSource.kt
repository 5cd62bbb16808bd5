/*
 * Each alias member has a default that forwards to a core member: getNextShowTime to getReadyTime,
 * onCongratulationShown to claimReward, and the ready-time listener pair to addListener and
 * removeListener. An implementer therefore writes only the core members.
 */
package rewardedvideo.gold

/**
 * Free gold for a rewarded video: when the next video may be watched (epoch millis), and the
 * reward once one was. The default members are the names that the gold video presenter uses.
 */
interface GoldRewardedVideoSource {
    fun getReadyTime(): Long
    fun getNextShowTime(): Long = getReadyTime()

    fun claimReward(rewardAmount: Long)
    fun onCongratulationShown(gold: Long) = claimReward(gold)

    fun addListener(listener: ReadyTimeListener)
    fun removeListener(listener: ReadyTimeListener)
    fun addReadyTimeListener(listener: ReadyTimeListener) = addListener(listener)
    fun removeReadyTimeListener(listener: ReadyTimeListener) = removeListener(listener)

    fun notifyListeners(readyTime: Long)
    fun release()

    interface ReadyTimeListener {
        // onReadyTimeChanged routes to onNextGoldShowTimeChanged, whose default does nothing, so a
        // listener may override either one; a listener that overrides neither ignores every
        // change.
        fun onReadyTimeChanged(readyTime: Long) = onNextGoldShowTimeChanged(readyTime)
        fun onNextGoldShowTimeChanged(time: Long) {}
    }
}
