package app.bot

import app.poker.game.GameResult
import com.dorvato.poker.model.another.game.offline.Finished
import com.dorvato.poker.model.another.game.offline.FinishedRandomly
import com.dorvato.poker.model.another.game.offline.FinishingRandomly
import com.dorvato.poker.model.another.game.offline.OfflineGameState
import com.dorvato.poker.model.common.game.Card
import moves.MoveOptions
import poker.Action
import poker.HandDescriptor
import poker.Street
import poker.table.GameState
import poker.table.PlayerState

/**
 * One hand against bots: the room sends the hero's moves in and hears every event of the hand
 * through [Listener]. Seat indexes are the hand's own (game) indexes.
 */
interface ActionHub {

    fun makeMove(move: Action)

    /** The seat whose turn it is. */
    fun getActivePlayer(): Int

    /** Plays the hand out at once with instant bot moves; only after the hero folded. */
    fun finishRandomly()

    fun getState(): GameState

    interface Listener {
        /** Every seat's two pocket cards. */
        fun onPocketCards(pocketCards: List<List<Card>>)

        /** The pot total when a betting round ends, bets of that round included. */
        fun onPot(pot: Long)

        fun onStreet(street: Street, cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>)

        /** Each showdown seat's best five cards. */
        fun onHands(playerIndexToHand: Map<Int, HandDescriptor>)

        fun onPlayersPocketCards(pocketCardsByPlayer: Map<Int, List<Card>>)

        /** One map per pot, seat to the chips it wins (0 for a losing contender). */
        fun onPots(potResults: List<Map<Int, Long>>)

        /** The board run out to five cards at an all-in showdown. */
        fun onBoard(cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>, heroStatus: PlayerState.PlayerStatus)

        /** A seat's move: its bet on this street and the stack left. */
        fun onAction(playerIndex: Int, action: PlayerState.ActionType, bet: Long, rest: Long, status: PlayerState.PlayerStatus)

        fun onTurn(playerIndex: Int, moveOptions: MoveOptions, gameState: GameState, gameStatus: OfflineGameState)

        fun onStateChanged(gameStatus: OfflineGameState)

        fun onFinishedRandomly(gameResult: GameResult, heroIndex: Int, heroMoney: Long, gameStatus: FinishedRandomly)

        fun onFinished(gameResult: GameResult, heroIndex: Int, heroMoney: Long, gameStatus: Finished)

        fun onFinishingRandomly(gameStatus: FinishingRandomly)
    }
}
