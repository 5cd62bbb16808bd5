/*
 * A BriraLix listener that ignores every event, covering its whole callback set with empty bodies.
 * Test listeners delegate to it with `by NoEvents` and override only the callbacks they record, as
 * RoomEvents does for the button and the hero's money.
 */
package dortarex

import com.dorvato.poker.model.another.room.cash.TalroTixState
import com.dorvato.poker.model.common.game.Card
import gameplay.GamePlayDescription
import moves.MoveOptions
import poker.HandDescriptor
import poker.Street
import poker.table.PlayerState

/**
 * An object with no state, so one instance can back any number of delegating listeners at once.
 */
object NoEvents : BriraLix.Listener {
    override fun onButtonMoved(newIndex: Int) {}
    override fun onHandStarted(seatIndexToGlobalIndex: Map<Int, Int>, globalIndexToSeatIndex: Map<Int, Int>, stacks: List<Long>) {}
    /**
     * Both hand-finish callbacks, normal and random, take the same arguments and are dropped
     * alike.
     */
    override fun onHandFinished(moneyAmountByRelativeIndex: Map<Int, Long>, indexOnGameToOnRoom: Map<Int, Int>, prize: Long, winRelativeIndex: Int, bigBlind: Long, gamePlayDescription: GamePlayDescription) {}
    override fun onHandFinishedRandomly(moneyAmountByRelativeIndex: Map<Int, Long>, indexOnGameToOnRoom: Map<Int, Int>, prize: Long, winRelativeIndex: Int, bigBlind: Long, gamePlayDescription: GamePlayDescription) {}
    override fun onHeroMoneyChanged(money: Long) {}
    override fun onStatusChanged(status: TalroTixState) {}
    override fun onPocketCardsDealt(pocketCards: List<List<Card>>, indexOnGameToOnRoom: Map<Int, Int>, heroPocketCards: List<Card>) {}
    override fun onAmountChanged(amount: Long) {}
    override fun onStreetDealt(street: Street, cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>) {}
    override fun onHandsShown(playerIndexToHand: Map<Int, HandDescriptor>, indexOnGameToOnRoom: Map<Int, Int>) {}
    override fun onPotsDistributed(potResults: List<Map<Int, Long>>, indexOnGameToOnRoom: Map<Int, Int>, heroPotMoney: Long) {}
    override fun onPocketCardSuitesRevealed(pocketCardsByPlayer: Map<Int, List<Card>>, indexOnGameToOnRoom: Map<Int, Int>) {}
    /**
     * Player actions and move requests come with the game-to-room index map, like most events
     * here; all are ignored.
     */
    override fun onPlayerAction(indexOnPortret: Int, action: PlayerState.ActionType, bet: Long, rest: Long, playerStatus: PlayerState.PlayerStatus, indexOnGameToOnRoom: Map<Int, Int>) {}
    override fun onMoveRequested(indexOnPortret: Int, moveOptions: MoveOptions, indexOnGameToOnRoom: Map<Int, Int>) {}
    override fun onBoardDealt(cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>, playerStatus: PlayerState.PlayerStatus) {}
}
