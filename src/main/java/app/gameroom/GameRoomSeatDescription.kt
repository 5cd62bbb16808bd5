/*
 * Data holder for one seat at the table: its user, remaining and invested money, one of twelve
 * SeatStatus values, and cards, which may be null.
 */
package app.gameroom

import com.dorvato.poker.model.common.game.Card

data class GameRoomSeatDescription(val userId: Long,
                                   val restMoney: Long,
                                   val investedMoney: Long?,
                                   val seatStatus: SeatStatus,
                                   val cards: List<Card>?) {
    enum class SeatStatus {
        EMPTY,
        BUSTED,
        WAIT_GAME,
        WAIT_TURN,
        ALL_IN,
        FOLD,
        CHECK,
        CALL,
        BET,
        RAISE,
        SB,
        BB
    }
}
