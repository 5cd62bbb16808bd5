/*
 * An immutable snapshot whose accessor functions return its properties, for callers that use
 * method-call syntax.
 */
package sng.room

import app.gamesession.GameSessionState
import app.gamesession.SeatInfo

/**
 * A snapshot of a sit-and-go room: seats in room order (the hero first), the dealer seat, the hand
 * in play (null between hands) and the room's status.
 */
data class RoomState(
    val heroId: Long,
    val seats: List<SeatInfo>,
    val dealerIndex: Int,
    val gameSessionState: GameSessionState?,
    val status: RoomStatus,
) {
    fun heroId() = heroId
    fun seats() = seats
    /**
     * tableIndex returns dealerIndex, the same value as the dealerIndex property.
     */
    fun tableIndex() = dealerIndex
    fun game() = gameSessionState
    fun status() = status
}
