package poker.table

import com.dorvato.poker.model.common.game.Card as CardId

/**
 * Represents status of the specific user's seat.
 */
class PlayerState(
    /**
     * Cards possessed by the user.
     */
    val cards: List<CardId>,
    /**
     * Money currently possessed by user.
     */
    val restMoney: Long,
    /**
     * Amount of money bet by user on current street.
     */
    val investedMoney: Long,
    /**
     * Amount of money bet by user on dead streets in current hand.
     */
    val deadMoney: Long,
    val status: PlayerStatus,
    val action: ActionType
) {
    /**
     * Describes possible user action types.
     */
    enum class ActionType {
        CALL, FOLD, RAISE, CHECK, SB, BB, EXTRA_BB, ABORT, NONE
    }

    /**
     * Describes possible user statuses in the game.
     */
    enum class PlayerStatus {
        OUT_OF_GAME, NO_MONEY, IN_GAME, ABORTED
    }

    /**
     * Compares every constructor field. Keep it in step with hashCode when fields change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerState) return false
        if (cards != other.cards) return false
        if (restMoney != other.restMoney) return false
        if (investedMoney != other.investedMoney) return false
        if (deadMoney != other.deadMoney) return false
        if (status != other.status) return false
        if (action != other.action) return false

        return true
    }

    /**
     * Uses the same fields as equals, folded with a multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = cards.hashCode()
        result = result * 31 + restMoney.hashCode()
        result = result * 31 + investedMoney.hashCode()
        result = result * 31 + deadMoney.hashCode()
        result = result * 31 + status.hashCode()
        result = result * 31 + action.hashCode()
        return result
    }

    /**
     * Lines are prefixed by padding, and the last line has no trailing newline. GameState.describe
     * depends on that when it puts each player on its own line.
     */
    fun describe(padding: String): String {
        return with(StringBuilder()) {
            append(padding).append("cards         : ").append(cards).append("\n")
            append(padding).append("restMoney     : ").append(restMoney).append("\n")
            append(padding).append("investedMoney : ").append(investedMoney).append("\n")
            append(padding).append("deadMoney     : ").append(deadMoney).append("\n")
            append(padding).append("status        : ").append(status).append("\n")
            append(padding).append("action        : ").append(action)
            toString()
        }
    }

    /**
     * Same as describe with no padding, so the result spans several lines.
     */
    override fun toString(): String {
        return describe("")
    }

}
