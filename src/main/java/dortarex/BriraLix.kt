/*
 * Commands go in through start, makeMove and the per-hand calls, and results come out only through
 * Listener callbacks. Delegate supplies the hero's money for rebuys. Every in-hand event carries
 * indexOnGameToOnRoom, so a listener can place each game index on a seat without keeping a map
 * between calls. Money amounts are Long throughout.
 */
package dortarex

import com.dorvato.poker.model.another.room.cash.TalroTixState
import com.dorvato.poker.model.common.game.Card
import gameplay.GamePlayDescription
import moves.MoveOptions
import poker.Action
import poker.HandDescriptor
import poker.Street
import poker.table.PlayerState

/**
 * A cash table against bots: seats in room order (the hero first), one hand after another.
 * Room indexes are seat positions; inside a hand the game's own indexes are used, and
 * indexOnGameToOnRoom maps them back.
 */
interface BriraLix {
    /**
     * Readable at any time, unlike the listener's one-off events.
     */
    val state: TableState

    fun start()

    fun makeMove(move: Action)

    /** Finishes the hand at once after the hero folded. */
    fun nextDeal()

    fun startNextHand()

    fun leave()

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    /** The hero's stack after leave(). */
    fun getHeroMoney(): Long

    /** The money behind the table: the hero's rebuys. */
    interface Delegate {
        /**
         * Gets only the lower limit, while rebuy gets both limits.
         */
        fun canRebuy(minBuyIn: Long): Boolean

        /** Takes a stack between the limits from the hero's money and returns it. */
        fun rebuy(minBuyIn: Long, maxBuyIn: Long): Long
    }

    interface Listener {
        fun onButtonMoved(newIndex: Int)

        /**
         * Gives both directions of the seat and global index mapping at once, together with the
         * stacks, when each hand begins.
         */
        fun onHandStarted(seatIndexToGlobalIndex: Map<Int, Int>, globalIndexToSeatIndex: Map<Int, Int>, stacks: List<Long>)

        fun onHandFinished(
            moneyAmountByRelativeIndex: Map<Int, Long>, indexOnGameToOnRoom: Map<Int, Int>, prize: Long,
            winRelativeIndex: Int, bigBlind: Long, gamePlayDescription: GamePlayDescription
        )

        /**
         * Has the same parameters as onHandFinished, so one handler can serve both while the
         * method that was called still tells them apart.
         */
        fun onHandFinishedRandomly(
            moneyAmountByRelativeIndex: Map<Int, Long>, indexOnGameToOnRoom: Map<Int, Int>, prize: Long,
            winRelativeIndex: Int, bigBlind: Long, gamePlayDescription: GamePlayDescription
        )

        fun onHeroMoneyChanged(money: Long)

        fun onStatusChanged(status: TalroTixState)

        /**
         * The card lists follow the game's indexes, and heroPocketCards hands the hero's cards
         * over directly.
         */
        fun onPocketCardsDealt(pocketCards: List<List<Card>>, indexOnGameToOnRoom: Map<Int, Int>, heroPocketCards: List<Card>)

        fun onAmountChanged(amount: Long)

        fun onStreetDealt(street: Street, cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>)

        /**
         * Keyed by game index, with the map beside it to reach seats.
         */
        fun onHandsShown(playerIndexToHand: Map<Int, HandDescriptor>, indexOnGameToOnRoom: Map<Int, Int>)

        fun onPotsDistributed(potResults: List<Map<Int, Long>>, indexOnGameToOnRoom: Map<Int, Int>, heroPotMoney: Long)

        fun onPocketCardSuitesRevealed(pocketCardsByPlayer: Map<Int, List<Card>>, indexOnGameToOnRoom: Map<Int, Int>)

        fun onPlayerAction(
            indexOnPortret: Int, action: PlayerState.ActionType, bet: Long, rest: Long,
            playerStatus: PlayerState.PlayerStatus, indexOnGameToOnRoom: Map<Int, Int>
        )

        /**
         * The options come with the request, so a later makeMove answer can be checked with
         * MoveOptions.isValid.
         */
        fun onMoveRequested(indexOnPortret: Int, moveOptions: MoveOptions, indexOnGameToOnRoom: Map<Int, Int>)

        /**
         * Unlike onStreetDealt it carries no Street, but it adds the player's status.
         */
        fun onBoardDealt(cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>, playerStatus: PlayerState.PlayerStatus)
    }
}
