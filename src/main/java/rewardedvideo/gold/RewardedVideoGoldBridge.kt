/*
 * Connects the rewarded-video model to the gold wallet. The bridge registers itself with the model
 * as soon as it is constructed and stays registered until release is called. It forwards the ready
 * time, credits claimed rewards, and keeps its own list of ready-time listeners.
 */
package rewardedvideo.gold

import app.ads.timing.RewardedVideoModel
import wallet.GoldHolder

/**
 * Bridge from video world to gold
 */
class RewardedVideoGoldBridge constructor(
        private val goldHolder: GoldHolder,
        private val rewardedVideoModel: RewardedVideoModel
) : GoldRewardedVideoSource, RewardedVideoModel.RewardedVideoListener {

    private val listeners: MutableList<GoldRewardedVideoSource.ReadyTimeListener> = mutableListOf()

    init {
        rewardedVideoModel.addListener(this)
    }

    override fun getReadyTime(): Long {
        return rewardedVideoModel.getReadyTime()
    }

    /**
     * Gold is added to the holder before the model is told the reward was claimed.
     */
    override fun claimReward(rewardAmount: Long) {
        goldHolder.addGold(rewardAmount)
        rewardedVideoModel.onRewardClaimed()
    }

    override fun removeListener(listener: GoldRewardedVideoSource.ReadyTimeListener) {
        listeners.remove(listener)
    }

    /**
     * Pushes the given ready time to every listener added through addListener, in the order they
     * were added.
     */
    override fun notifyListeners(readyTime: Long) {
        listeners.forEach { it.onReadyTimeChanged(readyTime) }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice; remove takes out
     * only one entry.
     */
    override fun addListener(listener: GoldRewardedVideoSource.ReadyTimeListener) {
        listeners.add(listener)
    }

    override fun onTick(readyTime: Long) {}

    /**
     * Unregisters the bridge from the model; until this is called, the model keeps a reference to
     * the bridge.
     */
    override fun release() {
        rewardedVideoModel.removeListener(this)
    }

}
