/*
 * create only builds the move, and nothing is computed until start(). The chosen Action reaches
 * the callback that was passed to create.
 */
package bot.move

import moves.MoveOptions
import poker.Action
import poker.table.GameState
import room.RoomType

/** Starts a bot's move for the seat whose turn it is; the move arrives through callback. */
interface BotMoveFactory {
    fun create(
        moveOptions: MoveOptions, state: GameState, roomType: RoomType,
        tableColumns: Int, tableRows: Int,
        exploitRatio: Float,
        callback: (Action) -> Unit
    ): BotMove
}

/** A bot move being computed: start() begins it, cancel() drops it. */
interface BotMove {
    fun start()
    fun cancel()
}
