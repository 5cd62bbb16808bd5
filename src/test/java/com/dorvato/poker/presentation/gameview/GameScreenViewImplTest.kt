/*
 * Drives GameScreenViewImpl, the cash-game table view, through whole hands in the order a room
 * would. A table is bound from a TableDescription, seat, card, pot and showdown calls follow, and
 * the main looper is advanced so the queued animations run. Every listener callback is recorded in
 * events, so a test asserts both what the table shows and what it sent back, in order. Split tests
 * and remote config are created before the table, and the hero's profile is set once, in init.
 */
package com.dorvato.poker.presentation.gameview

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.avatar.AvatarItem
import app.gameroom.GameRoomDescription
import app.gameroom.GameRoomSeatDescription
import app.gameroom.HeroHandDescription
import app.gameroom.GameRoomSeatDescription.SeatStatus
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import app.ui.HeroProfileInfo
import app.ui.Skin
import app.ui.SkinStyle
import app.ui.SkinType
import app.ui2.HandTitles
import boost.Boost
import boost.TopUpBoost
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.evaluateHoldem
import com.dorvato.poker.presentation.gameview.views.ChipPileView
import com.dorvato.poker.presentation.gameview.views.seat.SeatView
import equity.AvgEquityThread
import moves.MoveOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import plate.ActionsPlate
import plate.HeroFoldedState
import plate.HeroIdleState
import plate.HeroMoveState
import plate.TableDescription
import poker.Action
import poker.Street
import poker.table.GameState
import screen.CashGameScreenView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameScreenViewImplTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
    /**
     * Holds Actions, Boosts and string labels for the other callbacks, in call order, so a test
     * compares the whole sequence with one assertEquals.
     */
    private val events = mutableListOf<Any>()
    private val table: GameScreenViewImpl

    init {
        // what the app sets up before any table: split tests and remote config; the player started
        // before the table's split tests (137 and 138), so none of them applies
        fun store(name: String) = SharedPrefsStore(activity.getSharedPreferences(name, Context.MODE_PRIVATE))
        val scheme = SplitTestScheme()
        // The managers are created and not kept; they come before GameScreenViewImpl, so the table
        // is built after them.
        SplitTestManager(renvitro.SplitTestManager(store("SPLIT_TEST_MANAGER_PREFS_NAME"), scheme), scheme,
            SessionTrackerImpl(SessionTimeStorage(store("SESSION_TRACKER_PREFS_NAME")), 136))
        RemoteConfigImpl()
        table = GameScreenViewImpl(activity)
        activity.setContentView(table)
        table.setListener(object : CashGameScreenView.Listener {
            override fun onAction(move: Action) { events += move }
            override fun onBoostSelected(boost: Boost) { events += boost }
            override fun onShortcutBoost(boost: Boost) { events += boost }
            override fun onRebuy() { events += "rebuy" }
            override fun onTopUp() { events += "top up" }
            override fun onMenu() { events += "menu" }
            override fun onExit() { events += "exit" }
            override fun onTimeout() { events += "timeout" }
            override fun onTap() { events += "tap" }
            override fun onNewHand() { events += "new hand" }
            override fun onResetStacks() { events += "reset stacks" }
        })
        table.setHeroProfileInfo(HeroProfileInfo(AvatarItem(R.drawable.avatar_01), "Hero"))
    }

    /**
     * Advances the main looper's clock, running every delayed step due in that time; ten seconds
     * by default lets a batch of queued table animations finish.
     */
    private fun play(seconds: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * n is a zero-based seat index, 0 to 4 for seat1 to seat5; any other value throws from the
     * list lookup.
     */
    private fun seat(n: Int) = table.findViewById<SeatView>(
        listOf(R.id.seat1, R.id.seat2, R.id.seat3, R.id.seat4, R.id.seat5)[n])

    /**
     * Reads the chips in front of seat n from its ChipPileView, with the same 0 to 4 indexing.
     */
    private fun bet(n: Int) = table.findViewById<ChipPileView>(
        listOf(R.id.chip_pile1, R.id.chip_pile2, R.id.chip_pile3, R.id.chip_pile4, R.id.chip_pile5)[n]).money

    private fun shown(id: Int) = table.findViewById<View>(id).visibility == View.VISIBLE

    /** The hero (id 1) sits at seat 0, two bots next to it, 1000 chips each; the rest is empty. */
    private fun bind(pot: Long? = null, stacks: List<Long> = listOf(1000, 1000, 1000), plate: ActionsPlate = HeroIdleState) {
        // Seat ids run from 1, so stacks[0] is the hero's; three stacks give ids 1, 2, 3 and then
        // two empty seats, and more than five would make the padding List size negative and throw.
        val seats = stacks.mapIndexed { i, money ->
            GameRoomSeatDescription(i + 1L, money, null, SeatStatus.WAIT_GAME, null)
        } + List(5 - stacks.size) { GameRoomSeatDescription(0, 0, null, SeatStatus.EMPTY, null) }
        table.bindTable(TableDescription(
            GameRoomDescription(seats, null, 0, pot, null, 1L, null), 0, 0.5f, plate,
            Skin(SkinType.CASH, 0, SkinStyle.FIRST), 10_000, 50
        ))
    }

    /**
     * A preflop state where the hero may fold, call 20 or raise from 40 to 1000, enough for the
     * move chooser to show its buttons.
     */
    private fun heroToAct() = HeroMoveState(GameState(
        10, 20, GameState.GameStatus.RUNNING, Street.PREFLOP, 30, 0,
        MoveOptions.Builder().allowFold().allowCall(20).allowRaise(40, 1000).build(),
        emptyList(), 0, 0, 0, 0, emptyList()
    ))

    @Test
    fun aHandIsDealtBetAndCollectedInTheOrderTheRoomSentIt() {
        bind()
        assertEquals("Hero", seat(0).findViewById<TextView>(R.id.main_info_plate_name).text.toString())
        assertEquals(View.INVISIBLE, seat(3).visibility)

        table.smallBlind(1, 990, 10)
        table.dealCards(mapOf(
            0 to listOf(Card.CARD_A_S, Card.CARD_K_D),
            1 to listOf(Card.CARD_UNKNOWN, Card.CARD_UNKNOWN),
            2 to listOf(Card.CARD_UNKNOWN, Card.CARD_UNKNOWN)
        ))
        table.betSeat(2, 980, 20)
        table.setActionsPlate(heroToAct())
        // the small blind is on the table at once; the big blind waits for the cards to land
        assertEquals(10L, bet(1))
        assertEquals(0L, bet(2))
        // Ten seconds let the dealing run out, after which the queued bet reaches seat 2's pile.
        play()
        assertEquals(listOf(0L, 10L, 20L), (0..2).map { bet(it) })
        assertEquals(990L, seat(1).restMoney)
        assertEquals(true, shown(R.id.hero_cards))
        assertEquals(true, shown(R.id.closed_cards2))
        assertEquals(true, shown(R.id.closed_cards3))

        // the hero calls from the move chooser; the buttons go away at once
        table.findViewById<View>(R.id.callButton).performClick()
        // The click reports Action.call() to the listener at once, before the room confirms it.
        assertEquals(listOf<Any>(Action.call()), events)
        assertEquals(false, shown(R.id.callButton))

        table.callSeat(0, 980, 20)
        table.foldCards(1)
        table.checkSeat(2)
        // The pot of 50 is 10 + 20 + 20 from the three bets, which play() moves from the piles
        // into the pot.
        table.updatePot(50)
        table.showStreetCards(Street.FLOP, listOf(Card.CARD_2_C, Card.CARD_7_H, Card.CARD_9_S))
        play()
        // the bets went into the pot, the folded seat's cards are gone, the flop is out
        assertEquals(listOf(0L, 0L, 0L), (0..2).map { bet(it) })
        assertEquals(50L, table.findViewById<ChipPileView>(R.id.pot).money)
        assertEquals(980L, seat(0).restMoney)
        assertEquals(false, shown(R.id.closed_cards2))
        assertEquals(true, shown(R.id.closed_cards3))
        assertEquals(true, shown(R.id.board_card_slot_3))
        assertEquals(false, shown(R.id.board_card_slot_4))
    }

    @Test
    fun theShowdownPaysTheWinnerAndTheNextHandStartsClean() {
        // Two seats of 980 and a pot of 40, so the hero taking the pot reaches 1020.
        bind(pot = 40, stacks = listOf(980, 980))
        val board = listOf(Card.CARD_2_C, Card.CARD_7_H, Card.CARD_9_S, Card.CARD_J_D, Card.CARD_3_S)
        val hero = listOf(Card.CARD_A_S, Card.CARD_A_D)
        val bot = listOf(Card.CARD_K_C, Card.CARD_Q_H)
        table.showShowdownCards(mapOf(0 to hero, 1 to bot))
        // The hands are ranked with the real evaluator, so the table shows real ranks: the hero's
        // aces over the bot's king high.
        table.showHands(mapOf(0 to evaluateHoldem(hero, board, 5), 1 to evaluateHoldem(bot, board, 5)))
        // One map per pot, seat index to amount won; the single pot of 40 goes wholly to seat 0.
        table.showPotResults(listOf(mapOf(0 to 40L, 1 to 0L)))
        table.showSeatMoney(mapOf(0 to 1020L, 1 to 980L))
        // Twenty seconds of looper time let the whole showdown run out, up to the table's own
        // request for the next hand.
        play(20)
        assertEquals(1020L, seat(0).restMoney)
        assertEquals(0L, table.findViewById<ChipPileView>(R.id.pot).money)
        assertEquals(listOf<Any>("new hand"), events)
        // the showdown cards are cleared for the next hand
        assertEquals(false, shown(R.id.hero_cards))
        assertEquals(0f, table.findViewById<View>(R.id.opened_cards2).findViewById<View>(R.id.cards_container).alpha)
    }

    @Test
    fun aNewTableDropsWhatWasStillQueued() {
        bind()
        table.smallBlind(1, 990, 10)
        table.dealCards(mapOf(0 to listOf(Card.CARD_A_S, Card.CARD_K_D)))
        table.betSeat(2, 980, 20)
        // Binding again while the blinds, deal and bet are still queued discards them: after
        // play() no pile holds chips and no hero cards show.
        bind()
        play()
        assertEquals(listOf(0L, 0L, 0L), (0..2).map { bet(it) })
        assertEquals(false, shown(R.id.hero_cards))
    }

    @Test
    fun aFoldedHeroGetsTheNextDealAndTheTopUpAndTheMenuLeavesTheTable() {
        bind()
        val topUp = TopUpBoost(500, 1, true)
        table.setBoosts(listOf(topUp))
        table.setActionsPlate(HeroFoldedState)
        play()
        // top_up_chips_button sends the boost; top_up_controller is the next-deal view and reports
        // onTimeout, as the expected "timeout" shows.
        table.findViewById<View>(R.id.top_up_chips_button).performClick()
        table.findViewById<View>(R.id.top_up_controller).performClick()
        play()
        // the next deal also takes the folded hero's buttons away
        assertEquals(false, shown(R.id.top_up_controller))

        // The menu button opens a menu whose primary_action leaves the table, recorded as "exit".
        table.findViewById<View>(R.id.menu_button).performClick()
        play()
        table.findViewById<View>(R.id.primary_action).performClick()
        assertEquals(listOf<Any>(topUp, "timeout", "exit"), events)
    }

    @Test
    fun aTableDrawnAfterTheHeroFoldedOffersTheNextDeal() {
        // The folded plate arrives with the bind itself rather than from a later setActionsPlate,
        // and the next deal is still offered.
        bind(plate = HeroFoldedState)
        play()
        assertEquals(true, shown(R.id.top_up_controller))
        table.findViewById<View>(R.id.top_up_controller).performClick()
        assertEquals(listOf<Any>("timeout"), events)
    }

    @Test
    fun theTopUpShortcutIsOfferedOnlyWhileTheRoomAllowsIt() {
        bind()
        val topUp = TopUpBoost(2000, 1, false)
        table.setBoosts(listOf(topUp))
        play()
        assertEquals(false, shown(R.id.top_up_chips_shortcut_button))
        // The shortcut appears only once hints are enabled and goes again when they are switched
        // off; clicking it in between sends the boost through onShortcutBoost.
        table.setHintsEnabled(true)
        play()
        assertEquals(true, shown(R.id.top_up_chips_shortcut_button))
        table.findViewById<View>(R.id.top_up_chips_shortcut_button).performClick()
        table.setHintsEnabled(false)
        play()
        assertEquals(false, shown(R.id.top_up_chips_shortcut_button))
        assertEquals(listOf<Any>(topUp), events)
    }

    @Test
    fun theHerosHandIsNamedAndItsCardsMarkedOnTheBoard() {
        bind()
        val hero = listOf(Card.CARD_A_S, Card.CARD_K_D)
        val flop = listOf(Card.CARD_A_H, Card.CARD_7_C, Card.CARD_2_D)
        table.dealCards(mapOf(0 to hero))
        table.showStreetCards(Street.FLOP, flop)
        // The hero holds ace and king and the flop brings an ace, so the best hand is a pair of
        // aces.
        val hand = evaluateHoldem(hero, flop, 5)
        table.setHeroHandDescription(HeroHandDescription(hand, AvgEquityThread(hero, flop)))
        play()
        assertEquals(HandTitles.getHandTitle(activity.resources, hand.combination.title),
            table.findViewById<TextView>(R.id.hero_equity_label).text.toString())
        assertEquals(true, shown(R.id.equity_view))
        // the pair of aces: the board's ace is marked, the other flop cards are not
        assertEquals(listOf(true, false, false), listOf(
            R.id.des_me_best_comb_card_slot_1, R.id.des_me_best_comb_card_slot_2, R.id.des_me_best_comb_card_slot_3
        ).map { shown(it) })
    }
}
