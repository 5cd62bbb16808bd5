/*
 * Declares every room status as a RoomStatus subclass. The statuses without data are singletons
 * that compare by identity. HeroMoveStatus is the only one that carries data, so a when over
 * statuses needs a type check for that one.
 */
package sng.room

import poker.table.GameState

/** No hand has been dealt yet. */
object RoomNotStarted : RoomStatus(null)

/** A hand is being dealt. */
object HandStarting : RoomStatus(null)

/** A hand is over; the next starts on request. */
object WaitingNextHand : RoomStatus(null)

/** The hero's turn, with the state to choose a move from. */
data class HeroMoveStatus(val gameState: GameState) : RoomStatus(null) {
    /**
     * options returns the same GameState as the gameState property.
     */
    fun options() = gameState
}

/**
 * Holds no data, so every room in this status shares one instance.
 */
object HeroFoldedStatus : RoomStatus(null)

object HeroInAllinStatus : RoomStatus(null)

/** The hand is being settled. */
object FinishingStatus : RoomStatus(null)

/** A betting round is over and the next street is dealt. */
object FinishingStreetStatus : RoomStatus(null)

object TurnIsMovingToBotStatus : RoomStatus(null)

/** The hand is played out at once after the hero folded. */
object FinishingRandomlyStatus : RoomStatus(null)

/** Named by the screen beside the cash table's rebuy wait; a sit-and-go room never enters it. */
object Stopped : RoomStatus(null)

/** Named by the screen beside the cash table's start after a rebuy; a sit-and-go room never enters it. */
object NotSupported : RoomStatus(null)
