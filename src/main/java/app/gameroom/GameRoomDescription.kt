package app.gameroom

/**
 * Seat entries may be null. Turn, pot, board and the hero hand are optional.
 */
data class GameRoomDescription(
        val seats: List<GameRoomSeatDescription?>,
        val turn: Int?,
        val dealer: Int,
        val pot: Long?,
        val board: List<Int>?,
        val heroId: Long,
        val heroHandDescription: HeroHandDescription?) {
}
