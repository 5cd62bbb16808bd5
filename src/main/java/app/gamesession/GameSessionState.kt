/*
 * Pairs the same two index maps with a GameState instead of an ActionHub.
 */
package app.gamesession

import poker.table.GameState

data class GameSessionState(
        val game: GameState,
        val indexOnRoomToOnGame: Map<Int, Int>,
        val indexOnGameToOnRoom: Map<Int, Int>
)
