/*
 * Chooses a bot's move after the flop. It builds one PostFlopHand from the pocket and board cards
 * and tests it against a filter for each action type, in the caller's move order. The filters
 * arrive once through setMoveRanges, which checks them against the MoveOptions given at
 * construction, and select then walks the sorted moves.
 */
package app.poker.bot

import app.debug.DebugUtils.reportDebugException
import moves.MoveOptions
import poker.Action
import poker.Action.ActionType
import com.dorvato.poker.model.common.game.Card

/**
 * Picks a post-flop move for the bot's hand. setMoveRanges must be called once before select.
 */
internal class BoardAwareMoveSelector(private val moveOptions: MoveOptions) {
    /**
     * Null until setMoveRanges runs; select reads it keyed by action type.
     */
    private var moveRanges: Map<ActionType, PostFlopHandFilter>? = null

    fun select(
        botPocketCards: PocketCards,
        boardCards: Set<Card>,
        botSelectedSortedMoves: List<Action>,
        extended: Boolean,
    ): Action {
        // Throws IllegalStateException if the ranges were never set.
        check(moveRanges != null)
        // Evaluated once per call, before the loop; extended is passed on as the potential
        // estimate's flag.
        val hand = PostFlopHand(
            HandEvaluator.evaluate(botPocketCards, boardCards),
            BotStrategy.estimateHandPotential(botPocketCards, boardCards, extended)
        )
        for (move in botSelectedSortedMoves) {
            // Fold is skipped whenever a check is allowed. Otherwise the first move in list order
            // whose range matches the evaluated hand is returned.
            if (move.action == ActionType.FOLD && moveOptions.canCheck()) {
                continue
            }
            // The !! throws NullPointerException for a listed move with no entry, and
            // setMoveRanges demands entries only for moves the options allow.
            if (moveRanges!![move.action]!!.matches(hand)) return move
        }
        // Reached only when no listed move matched. Fold is the fallback.
        reportDebugException("Didn't find adequate range")
        return Action.fold()
    }

    fun setMoveRanges(moveRanges: Map<ActionType, PostFlopHandFilter>) {
        // Ranges can be set only once. FOLD always needs an entry, and the others need one when
        // allowed.
        check(this.moveRanges == null)
        // Example: raising allowed and no RAISE key throws IllegalStateException here and leaves
        // the field null, so a later call can still succeed.
        check(!moveOptions.canRaise() || moveRanges.keys.contains(ActionType.RAISE))
        check(!moveOptions.canCall() || moveRanges.keys.contains(ActionType.CALL))
        check(!moveOptions.canCheck() || moveRanges.keys.contains(ActionType.CHECK))
        check(moveRanges.keys.contains(ActionType.FOLD))
        this.moveRanges = moveRanges
    }

}
