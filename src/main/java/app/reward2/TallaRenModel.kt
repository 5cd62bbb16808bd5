/*
 * Declares the rewarded-video model and its listener. The model's getters and applyReward are
 * defaults that pass straight to timeLeft, balance and collectReward. The listener's two reward
 * callbacks pass on to the two show-time callbacks.
 */
package app.reward2

/**
 * Free chips for a rewarded video: when the next usual and the next emergency video may be
 * watched (epoch millis), and the reward once one was. The default members are the names that the
 * free-chips presenter uses.
 */
interface TallaRenModel {
    /** The next usual show time. */
    val timeLeft: Long

    /** The next emergency show time. */
    val balance: Long

    fun getNextUsualShowTime(): Long = timeLeft
    fun getNextEmergencyShowTime(): Long = balance

    /**
     * applyReward below does nothing but call this.
     */
    fun collectReward(chipsAmount: Long)
    fun applyReward(chips: Long) = collectReward(chips)

    fun notifyRewardFinished(chipsAmount: Long)
    fun notifyRewardGranted(chipsAmount: Long)

    fun addListener(listener: TallaRenListener)
    fun removeListener(listener: TallaRenListener)
}

interface TallaRenListener {
    /**
     * A listener that overrides only the show-time callbacks still gets the reward callbacks
     * through these defaults; all four do nothing unless overridden.
     */
    fun onRewardFinished(time: Long) = onNextChipsUsualShowTimeChanged(time)
    fun onRewardGranted(time: Long) = onNextChipsEmergencyShowTimeChanged(time)
    fun onNextChipsUsualShowTimeChanged(time: Long) {}
    fun onNextChipsEmergencyShowTimeChanged(time: Long) {}
}
