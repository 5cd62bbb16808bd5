package app.poker.bot

import app.debug.DebugUtils.reportDebugException
import moves.MoveOptions
import poker.Action
import poker.Action.ActionType

/**
 * Chooses a bot's move by set membership alone. It returns the first sorted move whose action's
 * range contains the pocket cards and uses no board input; setMoveRanges must be called once
 * before select.
 */
internal class RangeOnlyMoveSelector(
    private val moveOptions: MoveOptions,
) {

    private var moveRanges: Map<ActionType, RangeMatrix>? = null
    fun select(
        botPocketCards: PocketCards,
        botSelectedSortedMoves: List<Action>,
    ): Action {
        check(moveRanges != null)
        for (move in botSelectedSortedMoves) {
            // Fold is skipped while checking is allowed. Otherwise fold returns at once without a
            // lookup, so FOLD needs no range here.
            if (move.action == ActionType.FOLD && moveOptions.canCheck()) {
                continue
            }
            if (move.action == ActionType.FOLD) return move
            // Membership relies on Hand's order-free equals and hashCode, so either card order
            // matches.
            if (moveRanges!![move.action]!!.hands.contains(botPocketCards)) return move
        }
        reportDebugException("Didn't find adequate range")
        // Also reached for an empty move list.
        return Action.fold()
    }

    fun setMoveRanges(moveRanges: Map<ActionType, RangeMatrix>) {
        // Ranges can be set only once. Each move the options allow, except FOLD, must have a
        // range.
        check(this.moveRanges == null)
        check(!moveOptions.canRaise() || moveRanges.keys.contains(ActionType.RAISE))
        check(!moveOptions.canCall() || moveRanges.keys.contains(ActionType.CALL))
        check(!moveOptions.canCheck() || moveRanges.keys.contains(ActionType.CHECK))
        this.moveRanges = moveRanges
    }

}
