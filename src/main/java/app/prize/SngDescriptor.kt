/*
 * A serializable sit-and-go tier record. The getters and functions only rename constructor fields,
 * so several names share one value.
 */
package app.prize

import city.City
import java.io.Serializable

/**
 * One sit-and-go tier, as MainMenuPresenter lists them: the buy-in (entryFee), the prizes for the
 * first three places (prize, totalBuyins, rebuyAmount), the players (rebuyTimeLimitMinutes), the
 * starting stack (rebuyCost), the blinds and the tier. The other names are the ones the rooms and
 * views read.
 */
data class SngDescriptor(
    val entryFee: Long,
    val prize: Long,
    val totalBuyins: Long,
    val rebuyAmount: Long,
    val rebuyTimeLimitMinutes: Int,
    val rebuyCost: Long,
    val smallBlind: Long,
    val bigBlind: Long,
    val tier: City
) : Serializable {
    /**
     * cost, amount, getBuyIn and getMinBet all return entryFee, and cost is the value
     * SngDescriptorPicker compares with the balance.
     */
    val cost get() = entryFee
    val amount get() = entryFee
    val bonus get() = prize
    val firstBonus get() = prize
    val secondBonus get() = totalBuyins
    val thirdBonus get() = rebuyAmount
    val segment get() = tier

    fun getBuyIn() = entryFee
    fun getMinBet() = entryFee
    fun getType() = tier
    /**
     * Built from the tier's position in its enum, so reordering City's constants changes this id.
     */
    fun getGroupId() = tier.ordinal.toLong()
    fun getStartStack() = rebuyCost
    fun startStack() = rebuyCost
    fun playersCount() = rebuyTimeLimitMinutes
    /**
     * These functions forward to the constructor properties of the same name.
     */
    fun smallBlind() = smallBlind
    fun bigBlind() = bigBlind
    fun firstPrize() = prize
    fun secondPrize() = totalBuyins
    fun thirdPrize() = rebuyAmount
}
