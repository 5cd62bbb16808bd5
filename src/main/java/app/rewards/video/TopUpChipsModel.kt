/*
 * Declares the top-up model. Its core members are abstract, and each default only renames one of
 * them, as getPrice does for rewardForDescriptor.
 */
package app.rewards.video

import app.prize.CashDescriptor
import app.prize.SngDescriptor

/**
 * Chips topped up at a table when the player runs short: the first top-up is free, later ones
 * need a rewarded video. The default members are the other names that callers use.
 */
interface TopUpChipsModel {
    enum class ChipsType {
        FREE,
        AD,
    }

    fun isAdRequired(): Boolean
    fun rewardFor(descriptor: CashDescriptor): Long
    fun rewardForDescriptor(descriptor: SngDescriptor): Long
    fun getPrice(descriptor: SngDescriptor) = rewardForDescriptor(descriptor)
    fun isTopUpChipsAvailable(): Boolean
    fun isAvailable() = isTopUpChipsAvailable()
    /**
     * isAvailable and isEnabled both return isTopUpChipsAvailable, so they cannot differ.
     */
    fun isEnabled() = isTopUpChipsAvailable()
    fun claim(amount: Long)
    fun topUp(amount: Long) = claim(amount)
    fun getRewardType(): ChipsType
    fun getType() = getRewardType()
    fun addListener(listener: TopUpChipsListener)
    fun removeListener(listener: TopUpChipsListener)
    fun release()

    /**
     * The callback carries no data, so a listener has to query the model for the new state.
     */
    interface TopUpChipsListener {
        fun onTopUpChipsChanged()
    }
}
