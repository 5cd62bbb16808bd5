/*
 * Declares the operations and observable state of a spin wheel screen: a spin is started, then a
 * prize from the current wheel is claimed, and level, position, wheel and ticket changes are
 * pushed to registered listeners.
 */
package spinwheel

interface SpinWheelContract {
    fun startSpin()

    fun resetSpinState()

    fun claimPrize(
        prizeInfo: SpinPrizeInfo,
    )

    fun addListener(
        listener: SpinWheelContract.Listener,
    )

    fun removeListener(
        listener: SpinWheelContract.Listener,
    )

    val currentLevelData: WheelLevelData

    val currentWheelData: WheelData

    val isSpinning: Boolean

    val position: Int

    val ticketCount: Int

    interface Listener {
        fun onLevelChanged(
            levelData: WheelLevelData,
        )

        fun onPositionChanged(
            position: Int,
        )

        fun onWheelDataChanged(
            wheelData: WheelData,
        )

        fun onTicketCountChanged(
            ticketCount: Int,
        )
    }

    data class WheelData(
        val type: PrizeType,
        val prizes: List<SpinPrizeInfo>,
    )

    enum class PrizeType {
        USUAL,
        JACKPOT,
    }

    /**
     * As a data class, two prizes are equal when both probability and money match, and that
     * equality is how a claimed prize is checked against the current wheel.
     */
    data class SpinPrizeInfo(
        val probability: Float,
        val money: Long,
    )

    data class WheelLevelData(
        val level: Int,
        val alreadyDoneSpinCountOnLevel: Int,
        val totalSpinCountToFinishLevel: Int,
    )
}
