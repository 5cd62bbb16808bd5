package plate

import poker.table.GameState

/**
 * The hero is to act; [moves] is the game state whose move options the buttons offer.
 */
data class HeroMoveState(val moves: GameState) : ActionsPlate()
