package rewards

import app.debug.DebugUtils
import app.prize.CashDescriptor
import app.prize.SngDescriptor
import app.reward.MoneyGranter
import app.ui2.AmountFormatter

/**
 * Grants a bonus for a non-zero boost level while the knockout split test is enabled:
 * reward = 0.5 * boost * base amount * multiplier, where
 * multiplier = 1.0 (1), 1.25 (2), 1.5 (3), 2.0 (any other level). Level 0 grants no bonus.
 */
class RewardBoostController(
    private val rewardModel: MoneyGranter
) {

    interface RewardListener {
        fun onBoostApplied(level: Int, goldEarned: Long)
    }

    private val listeners = mutableListOf<RewardListener>()
    /**
     * Read once at construction, so later group changes reach only new controllers. The cast
     * throws if the lookup returns a non-Boolean.
     */
    private val knockoutEnabled: Boolean = DebugUtils.getValueForTestGroup(
        "KNOCKOUT_137_TEST_NAME",
        mapOf("ENABLED" to true, "CONTROL" to false),
        false
    ) as Boolean

    fun addListener(listener: RewardListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RewardListener) {
        listeners.remove(listener)
    }

    /** Apply boost in a cash/hand context. */
    fun onHandDescriptor(boostLevel: Int, descriptor: CashDescriptor) {
        applyBoost(boostLevel, descriptor.amount)
    }

    /** Apply boost in a SNG/table context. */
    fun onTableDescriptor(boostLevel: Int, descriptor: SngDescriptor) {
        applyBoost(boostLevel, descriptor.amount)
    }

    private fun applyBoost(boostLevel: Int, baseGold: Long) {
        if (!knockoutEnabled) return
        if (boostLevel == 0) return
        val multiplier = multiplierFor(boostLevel)
        // Computed in Float and truncated by toLong before rounding. Example: level 2, base 1000
        // gives 0.5 * 2 * 1000 * 1.25 = 1250.
        val bonus = AmountFormatter.roundAmount((0.5f * boostLevel * baseGold * multiplier).toLong())
        rewardModel.addMoney(bonus)
        // Listeners get the rounded bonus that was actually granted.
        listeners.forEach { it.onBoostApplied(boostLevel, bonus) }
    }

    private companion object {

        /**
         * Levels above 3, and negative levels, fall to 2.0.
         */
        fun multiplierFor(boostLevel: Int): Float = when (boostLevel) {
            1 -> 1.0f
            2 -> 1.25f
            3 -> 1.5f
            else -> 2.0f
        }
    }
}
