/*
 * Three cases carry no data and are singleton objects; HeroMoveState, the fourth, carries the game
 * state.
 */
package plate

/**
 * What the hero's corner of the table offers: nothing, the move buttons, a wait for the hero's
 * turn, or the buttons of a hero who folded.
 */
sealed class ActionsPlate

object HeroIdleState : ActionsPlate()

object HeroWaitTurnState : ActionsPlate()

object HeroFoldedState : ActionsPlate()
