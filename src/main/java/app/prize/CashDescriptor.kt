/*
 * A serializable cash-table tier record; the getters below are extra names over the constructor
 * fields.
 */
package app.prize

import city.City
import java.io.Serializable

/**
 * One cash-table tier, as MainMenuPresenter lists them: blinds entryFee/prize, the balance that
 * makes the tier affordable (bonusGoal), the buy-in range difficulty..bonusReward, the seats
 * (rebuyLimit) and the tier. The other names are the ones the rooms and views read.
 */
data class CashDescriptor(
    val entryFee: Long,
    val prize: Long,
    val bonusGoal: Long,
    val bonusReward: Long,
    val difficulty: Long,
    val rebuyLimit: Int,
    val tier: City
) : Serializable {
    /**
     * Each getter is a second name for a constructor field, so equals, hashCode and copy act on
     * the seven fields alone.
     */
    val smallBlind get() = entryFee
    val bigBlind get() = prize
    val cost get() = bonusGoal
    val minBuyIn get() = difficulty
    /**
     * maxBuyIn, buyIn and amount all read bonusReward.
     */
    val maxBuyIn get() = bonusReward
    val buyIn get() = bonusReward
    val amount get() = bonusReward
    val maxPlayers get() = rebuyLimit
    val city get() = tier
    /**
     * city and gamePlayId both return the tier itself.
     */
    val gamePlayId get() = tier
}
