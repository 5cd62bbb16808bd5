package poker.table

import com.dorvato.poker.model.common.game.Card as CardId
import poker.Street
import moves.MoveOptions

/**
 * Represents the game state of [Table].
 */
class GameState(
    /**
     * Current small blind.
     */
    val rateSB: Long,
    /**
     * Current big blind.
     */
    val rateBB: Long,
    /**
     * Current game status.
     */
    val status: GameStatus,
    val street: Street,
    /**
     * Accumulated money in the pot.
     */
    val potMoney: Long,
    /**
     * Current turn counter.
     */
    val turn: Int,
    val moveOptions: MoveOptions?,
    val board: List<CardId>,
    /**
     * Bets and raises made on the current street.
     */
    val betLevel: Int,
    /**
     * The flop's bet level once the flop is over, noRaiserIndex before.
     */
    val flopBetLevel: Int,
    /**
     * The turn's bet level once the turn is over, noRaiserIndex before.
     */
    val turnBetLevel: Int,
    /**
     * The bet to call on the current street: the highest bet so far.
     */
    val lastRaiseMoney: Long,
    val players: List<PlayerState>
) {

    enum class GameStatus {
        NOT_STARTED, RUNNING, FINISHED
    }

    /**
     * Both sentinels are -1, so "no seat" and "no raiser" share one value.
     */
    companion object Constants {

        const val MAX_PLAYERS: Int = 8

        /**
         * Index value that refers to no seat.
         */
        val noPlayerIndex: Int = -1

        /**
         * Index value that refers to no raising seat.
         */
        val noRaiserIndex: Int = -1

    }

    /**
     * Same as describe with no padding, so the result spans several lines.
     */
    override fun toString(): String {
        return describe("")
    }

    /**
     * Compares every constructor field. Keep it in step with hashCode when fields change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GameState) return false
        if (rateSB != other.rateSB) return false
        if (rateBB != other.rateBB) return false
        if (status != other.status) return false
        if (street != other.street) return false
        if (potMoney != other.potMoney) return false
        if (turn != other.turn) return false
        if (moveOptions != other.moveOptions) return false
        if (board != other.board) return false
        if (betLevel != other.betLevel) return false
        if (flopBetLevel != other.flopBetLevel) return false
        if (turnBetLevel != other.turnBetLevel) return false
        if (lastRaiseMoney != other.lastRaiseMoney) return false
        if (players != other.players) return false
        return true
    }

    /**
     * Uses the same fields as equals, folded with a multiplier of 31. A null moveOptions
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = rateSB.hashCode()
        result = result * 31 + rateBB.hashCode()
        result = result * 31 + status.hashCode()
        result = result * 31 + street.hashCode()
        result = result * 31 + potMoney.hashCode()
        result = result * 31 + turn.hashCode()
        result = result * 31 + (moveOptions?.hashCode() ?: 0)
        result = result * 31 + board.hashCode()
        result = result * 31 + betLevel.hashCode()
        result = result * 31 + flopBetLevel.hashCode()
        result = result * 31 + turnBetLevel.hashCode()
        result = result * 31 + lastRaiseMoney.hashCode()
        result = result * 31 + players.hashCode()
        return result
    }

    /**
     * Each line starts with padding, and nested move options and players are indented four more
     * spaces. The bet levels and lastRaiseMoney are not printed.
     */
    fun describe(padding: String): String {
        return with(StringBuilder()) {
            append(padding).append("rateSB         : ").append(rateSB).append("\n")
            append(padding).append("rateBB         : ").append(rateBB).append("\n")
            append(padding).append("status         : ").append(status).append("\n")
            append(padding).append("street         : ").append(street).append("\n")
            append(padding).append("potMoney       : ").append(potMoney).append("\n")
            append(padding).append("board          : ").append(board).append("\n")
            append(padding).append("turn           : ").append(turn).append("\n")
            if (moveOptions != null) {
                append(padding).append("moveOptions    : ").append("\n")
                // An extra newline ends the nested block, because the nested describe may not end
                // with one.
                append(moveOptions.describe("$padding    ")).append("\n")
            } else
                append(padding).append("moveOptions    : null ").append("\n")
            // Each player starts on a new line after the label. Nothing follows the last player.
            append(padding).append("users          : ")
            for (user in players) {
                append("\n").append(user.describe("$padding    "))
            }
            toString()
        }
    }

}
