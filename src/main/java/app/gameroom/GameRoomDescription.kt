package app.gameroom

import com.dorvato.poker.model.common.game.Card

/**
 * Turn, pot, board and the hero hand are optional.
 */
data class GameRoomDescription(
        val seats: List<GameRoomSeatDescription>,
        val turn: Int?,
        val dealer: Int,
        val pot: Long?,
        val board: List<Card>?,
        val heroId: Long,
        val heroHandDescription: HeroHandDescription?) {
}
