/*
 * Returns one Action from the table state and room type, with no waiting.
 */
package app.bot

import poker.Action
import poker.table.GameState
import room.RoomType

/** Picks a bot's move at once, for hands finished without the hero. */
interface InstantMoveFactory {
    fun createRandomMove(gameState: GameState, roomType: RoomType): Action
}
