/*
 * Hands out bot move tasks one at a time. A flag is closed when a task is created and reopened
 * through the task's listener.
 */
package bot.move

import moves.MoveOptions
import room.RoomType
import poker.Action
import poker.table.GameState

// Допускает только один ход за раз: следующий можно начать после публикации или отмены предыдущего
class BotMoveFactoryImpl : BotMoveFactory {

    private var available = true

    override fun create(
        moveOptions: MoveOptions, state: GameState, roomType: RoomType,
        tableColumns: Int, tableRows: Int,
        exploitRatio: Float,
        callback: (Action) -> Unit
    ): BotMove {
        // Throws `IllegalStateException` while a previous task has neither posted nor been
        // cancelled.
        check(available)

        available = false
        return BotSmartMoveTask(
            moveOptions, state, roomType, tableColumns, tableRows, exploitRatio,
            callback,
            object : BotSmartMoveTask.MoveListener {
                override fun onMovePosted() {
                    // Called by the task on posting and on `cancel`.
                    available = true
                }
            }
        )
    }
}
