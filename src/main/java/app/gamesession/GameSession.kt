/*
 * Holds an ActionHub game plus maps that convert indexes between room and game numbering.
 */
package app.gamesession

import app.bot.ActionHub

data class GameSession(
        val game: ActionHub,
        val indexOnRoomToOnGame: Map<Int, Int>,
        val indexOnGameToOnRoom: Map<Int, Int>
)
