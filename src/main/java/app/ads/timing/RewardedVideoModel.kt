/*
 * Exposes two deadlines and a way to record a show. Every alias forwards to usualShowTime,
 * emergencyShowTime or recordShow, so an implementation writes only those three plus the listener
 * methods.
 */
package app.ads.timing

/**
 * The rewarded-video show limits: the earliest time of the next usual show and of the next
 * emergency show (epoch millis; a time in the past means now). The default members are the other
 * names that callers use for the same operations.
 */
interface RewardedVideoModel {
    fun usualShowTime(): Long
    fun getNextShowTime(): Long = usualShowTime()
    fun getReadyTime(): Long = usualShowTime()
    val timeLeft: Long get() = usualShowTime()

    fun emergencyShowTime(): Long
    val balance: Long get() = emergencyShowTime()

    /** A video was watched to the end and its reward granted. */
    fun recordShow()
    fun markRewardUsed() = recordShow()
    fun onRewardClaimed() = recordShow()
    fun onCollected() = recordShow()

    fun addListener(listener: RewardedVideoListener)
    fun removeListener(listener: RewardedVideoListener)

    /**
     * onUsualDeadline forwards to onTimeUpdated and then to onTick. onEmergencyDeadline forwards
     * to onTimerFinished. Both chains end in empty bodies, so a listener overrides just the level
     * it wants, and an override that does not call through cuts off the links after it.
     */
    interface RewardedVideoListener {
        fun onUsualDeadline(deadline: Long) = onTimeUpdated(deadline)
        fun onTimeUpdated(time: Long) = onTick(time)
        fun onTick(readyTime: Long) {}

        fun onEmergencyDeadline(deadline: Long) = onTimerFinished(deadline)
        fun onTimerFinished(time: Long) {}
    }
}
