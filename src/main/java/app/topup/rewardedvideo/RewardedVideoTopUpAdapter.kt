/*
 * Adapts a RewardedVideoModel and a TopUpChipsModel to the TopUpTallaRen interface. getTime reads
 * the video model's next show time, and useChips marks the reward used and then tops up by the
 * given time. The adapter registers itself with the video model at construction, and release
 * unregisters it. Listeners are told about new times only when notifyListeners is called, because
 * onTimeUpdated ignores updates from the model.
 */
package app.topup.rewardedvideo

import app.ads.timing.RewardedVideoModel
import app.rewards.video.TopUpChipsModel

class RewardedVideoTopUpAdapter(
    private val rewardedVideoModel: RewardedVideoModel,
    private val topUpChipsModel: TopUpChipsModel
) : TopUpTallaRen, RewardedVideoModel.RewardedVideoListener {

    private val listeners = mutableListOf<TopUpTallaRen.TopUpChipsListener>()

    init {
        rewardedVideoModel.addListener(this)
    }

    override fun getTime(): Long {
        return rewardedVideoModel.getNextShowTime()
    }

    override fun useChips(time: Long) {
        // The reward is marked used before the top-up is applied.
        rewardedVideoModel.markRewardUsed()
        topUpChipsModel.topUp(time)
    }

    override fun removeListener(listener: TopUpTallaRen.TopUpChipsListener) {
        // check throws IllegalStateException when the listener was never added or was already
        // removed.
        check(listener in listeners)
        listeners.remove(listener)
    }

    override fun addListener(listener: TopUpTallaRen.TopUpChipsListener) {
        // Throws IllegalStateException on a duplicate registration, so each listener is notified
        // at most once per call.
        check(listener !in listeners)
        listeners.add(listener)
    }

    override fun onTimeUpdated(time: Long) {
        // no op
    }

    override fun notifyListeners(time: Long) {
        listeners.forEach { it.onNextTopUpChipsShowTimeChanged(time) }
    }

    override fun release() {
        rewardedVideoModel.removeListener(this)
    }
}
