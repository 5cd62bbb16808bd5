/*
 * Links the rewarded video model to its listeners and to the chip balance. It registers itself
 * with the model on construction, passes the model's deadline events on to its own listeners, and
 * sends collected rewards to the money holder before telling the model they were collected.
 */
package app.reward2

import app.ads.timing.RewardedVideoModel
import app.ads.timing.RewardedVideoModel.RewardedVideoListener
import app.chips.MoneyHolder

class RewardedVideoController(
	private val rewardedVideoModel: RewardedVideoModel,
	private val moneyHolder: MoneyHolder
) : TallaRenModel, RewardedVideoListener {

	/**
	 * Listeners must not add or remove listeners from inside a callback, because the loops over
	 * this ArrayList would then throw ConcurrentModificationException.
	 */
	private val listeners = ArrayList<TallaRenListener>()

	init {
		rewardedVideoModel.addListener(this)
	}

	override val timeLeft: Long
		get() = rewardedVideoModel.timeLeft
	override val balance: Long
		get() = rewardedVideoModel.balance

	override fun notifyRewardFinished(chipsAmount: Long) {
		for (listener in listeners) {
			listener.onRewardFinished(chipsAmount)
		}
	}

	override fun notifyRewardGranted(chipsAmount: Long) {
		for (listener in listeners) {
			listener.onRewardGranted(chipsAmount)
		}
	}

	// The model's new show-limit deadlines reach the listeners: usual as finished, emergency as granted.
	override fun onUsualDeadline(deadline: Long) = notifyRewardFinished(deadline)

	override fun onEmergencyDeadline(deadline: Long) = notifyRewardGranted(deadline)

	/**
	 * The chips are credited before onCollected, so any model reaction to the collection sees the
	 * updated holder.
	 */
	override fun collectReward(chipsAmount: Long) {
		moneyHolder.addReward(chipsAmount)
		rewardedVideoModel.onCollected()
	}

	override fun addListener(listener: TallaRenListener) {
		// Adding the same listener twice, or removing one that is absent, throws
		// IllegalStateException instead of being ignored.
		check(!listeners.contains(listener))
		listeners.add(listener)
	}

	override fun removeListener(listener: TallaRenListener) {
		check(listeners.contains(listener))
		listeners.remove(listener)
	}
}
