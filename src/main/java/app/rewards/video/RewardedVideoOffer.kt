/*
 * Top-up chips model that decides whether a chip top-up is free or needs an ad, sizes the reward
 * from a game's buy-in, and credits it. The first claim marks the free top-up as used in repo,
 * which turns isAdRequired true and the reward type to AD from then on. It rebroadcasts
 * rewarded-video ticks and timer completion to its own listeners until release unsubscribes it;
 * afterwards, methods guarded by check(!released) throw IllegalStateException, including a second
 * release.
 */
package app.rewards.video

import ads.AdSaleManager
import ads.availability.AdAvailabilityListener
import app.ads.timing.RewardedVideoModel
import app.chips.MoneyHolder
import app.prize.CashDescriptor
import app.prize.SngDescriptor

internal class RewardedVideoOffer(private val repo: TopUpState, private val rewardedVideoModel: RewardedVideoModel, private val moneyHolder: MoneyHolder, private val rewardedVideoAvailabilityModel: AdAvailabilityListener) : TopUpChipsModel, RewardedVideoModel.RewardedVideoListener {

    private companion object {
        private const val MINIMAL_TOP_UP_CHIPS_REWARD = 5000L
    }

    private val listeners = arrayListOf<TopUpChipsModel.TopUpChipsListener>()
    private var released = false

    init {
        rewardedVideoModel.addListener(this)
    }

    override fun isAdRequired(): Boolean {
        check(!released)

        return repo.isFreeTopUpUsed()
    }

    override fun rewardFor(descriptor: CashDescriptor): Long {
        check(!released)

        // Ten percent of the buy-in by integer division, with a 5000 floor: buy-in 20000 gives
        // 2000, raised to 5000; buy-in 100000 gives 10000.
        val reward = descriptor.buyIn / 10

        return maxOf(reward, MINIMAL_TOP_UP_CHIPS_REWARD)
    }

    override fun rewardForDescriptor(descriptor: SngDescriptor): Long {
        check(!released)

        val reward = descriptor.getBuyIn() / 10

        return maxOf(reward, MINIMAL_TOP_UP_CHIPS_REWARD)
    }

    override fun isTopUpChipsAvailable(): Boolean {
        check(!released)

        return rewardedVideoAvailabilityModel.isAvailable(AdSaleManager.AdType.TOP_UP_CHIPS)
    }

    override fun claim(amount: Long) {
        check(!released)

        // The top-up is marked used before crediting, and listeners are notified last so they read
        // the updated state.
        repo.setFreeTopUpUsed(true)

        moneyHolder.add(amount)

        for (listener in listeners) {
            listener.onTopUpChipsChanged()
        }
    }

    override fun addListener(listener: TopUpChipsModel.TopUpChipsListener) {
        listeners += listener
    }

    override fun removeListener(listener: TopUpChipsModel.TopUpChipsListener) {
        listeners -= listener
    }

    override fun getRewardType(): TopUpChipsModel.ChipsType {
        check(!released)

        return if (repo.isFreeTopUpUsed()) {
            TopUpChipsModel.ChipsType.AD
        } else {
            TopUpChipsModel.ChipsType.FREE
        }
    }

    override fun onTick(leftToNextFreeTopUp: Long) {
        for (listener in listeners) {
            listener.onTopUpChipsChanged()
        }
    }

    override fun onTimerFinished(time: Long) {
        for (listener in listeners) {
            listener.onTopUpChipsChanged()
        }
    }

    override fun release() {
        check(!released)

        released = true

        rewardedVideoModel.removeListener(this)
    }
}
