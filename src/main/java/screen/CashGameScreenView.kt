/*
 * Sets out the table screen's contract in two directions: the caller pushes seat-indexed updates
 * through the view methods, and taps come back through Listener. Because most calls are queued,
 * the call order is the order the player sees, so deal, street, action and pot calls must be
 * issued in game order. bindTable and release discard the queue, and runBlock lets a caller wait
 * until the queue has drained.
 */
package screen

import app.challenges.ChallengesManager
import app.gameroom.HeroHandDescription
import app.ui.HeroProfileInfo
import boost.Boost
import com.dorvato.poker.model.common.game.Card
import grouping.GroupEntry
import plate.ActionsPlate
import plate.TableDescription
import poker.Action
import poker.HandDescriptor
import poker.Street
import poker.table.PlayerState

/**
 * The poker table as the cash and sit-and-go screens drive it. Seat indexes are room indexes.
 * Except where noted, each call is queued and shown after the ones before it.
 */
interface CashGameScreenView {

    /**
     * Events the screen raises toward the code that drives it. onAction carries the hero's chosen
     * poker Action, and the other callbacks carry no data or only the chosen Boost.
     */
    interface Listener {
        fun onAction(move: Action)
        fun onBoostSelected(boost: Boost)
        fun onShortcutBoost(boost: Boost)
        fun onRebuy()
        fun onTopUp()
        fun onMenu()
        fun onExit()
        fun onTimeout()
        fun onTap()
        fun onNewHand()
        fun onResetStacks()
    }

    fun setListener(listener: Listener?)

    /** Draws the room from scratch at once, dropping whatever was queued. */
    fun bindTable(description: TableDescription)

    fun showLoading()

    /** Shows the blinds on the sit-and-go label. */
    fun showTestLabel()

    /** Drops the queued calls. */
    fun release()

    fun clearActionsPlate()
    fun setActionsPlate(actionsPlate: ActionsPlate)

    fun setDealer(dealerIndex: Int)
    fun setTurn(turnIndex: Int)

    /** Applied at once. */
    fun setBoosts(boosts: List<Boost>)
    fun setHintsEnabled(enable: Boolean)
    fun setSoundEnabled(enable: Boolean)
    fun setHeroProfileInfo(heroProfileInfo: HeroProfileInfo)
    fun setRestGold(gold: Long)
    fun setRestMoney(money: Long)
    fun setGroupEntries(entries: List<GroupEntry>)

    fun setHeroHandDescription(heroHandDescription: HeroHandDescription)
    fun showHeroCards(cards: List<Card>, heroHandDescriptor: HandDescriptor, heroPlayerStatus: PlayerState.PlayerStatus)
    /**
     * The map is keyed by seat index, so a call covers only the seats it lists. showShowdownCards,
     * showHands and the money maps below use the same keying.
     */
    fun dealCards(seatIndexToCards: Map<Int, List<Card>>)
    fun showStreetCards(street: Street, cards: List<Card>)
    fun showShowdownCards(seatIndexToCards: Map<Int, List<Card>>)
    fun showHands(seatIndexToHand: Map<Int, HandDescriptor>)

    /**
     * Each betting call gives the seat's remaining stack and its invested amount as they stand
     * after the move, so the view draws both values without doing its own arithmetic.
     */
    fun smallBlind(seatIndex: Int, restMoney: Long, investedMoney: Long)
    fun betSeat(seatIndex: Int, restMoney: Long, investedMoney: Long)
    fun callSeat(seatIndex: Int, restMoney: Long, investedMoney: Long)
    fun raiseSeat(seatIndex: Int, restMoney: Long, investedMoney: Long)
    /**
     * Check and the two fold calls take only the seat, because they carry no money amounts.
     */
    fun checkSeat(seatIndex: Int)
    fun foldCards(seatIndex: Int)
    fun foldSeat(seatIndex: Int)

    fun updatePot(totalPot: Long)
    /**
     * One map per list element, each from seat index to amount, so several pots arrive as several
     * maps in one call.
     */
    fun showPotResults(potResults: List<Map<Int, Long>>)
    fun showSeatMoney(seatIndexToMoney: Map<Int, Long>)
    fun updateSeatMoney(seatIndexToMoney: Map<Int, Long>)
    fun resetStacks(seatIndexToMoney: Map<Int, Long>)

    /**
     * Small and big blind arrive as two separate values.
     */
    fun showBlinds(sb: Long, bb: Long)
    fun updateLevelProgress(level: Int, progress: Float, diffXp: Long)
    fun showLevelUp(level: Int, money: Long)
    fun showKnockout(knockoutCount: Int, money: Long)
    fun showChallengeBillboard(challenge: ChallengesManager.Challenge, rewardMoney: Long)
    /**
     * Unlike setBoosts, this call has no note saying it applies at once, so it follows the queue
     * rule and starts only after the earlier calls have been shown.
     */
    fun startAdCountdown()

    /** Runs [block] when every call queued before it has been shown. */
    fun runBlock(block: () -> Unit)
}
