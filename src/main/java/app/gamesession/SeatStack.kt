/*
 * Seat data types. SeatStack holds a player id and a mutable chip count, with method-style
 * accessors over its properties, while SeatInfo is an immutable data class for display.
 */
package app.gamesession

/**
 * A room seat: the player's id and the chips in front of him between hands.
 */
class SeatStack(val id: Long, var money: Long) {
    fun id() = id

    fun stack() = money

    fun setStack(stack: Long) {
        money = stack
    }

    override fun toString() = "SeatStack(id=$id, money=$money)"
}

/**
 * A read-only view of a seat for the screens.
 */
data class SeatInfo(val userId: Long, val money: Long) {
    fun playerId() = userId

    fun money() = money
}
