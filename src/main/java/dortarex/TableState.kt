package dortarex

import app.gamesession.GameSessionState
import app.gamesession.SeatInfo
import com.dorvato.poker.model.another.room.cash.TalroTixState

/**
 * A snapshot of a cash table: seats in room order, the button, the hand in play (null between
 * hands) and the room's status.
 */
data class TableState(
    val heroId: Long,
    val players: List<SeatInfo>,
    val buttonIndex: Int,
    val table: GameSessionState?,
    val status: TalroTixState,
)
