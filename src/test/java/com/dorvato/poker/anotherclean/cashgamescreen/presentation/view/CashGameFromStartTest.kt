package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view

import android.view.View
import androidx.fragment.app.Fragment
import android.widget.TextView
import app.buttons.MainMenuFragment
import app.debug.LogBuffer
import app.chips.MoneyEntry
import app.storage.SharedPrefsStore
import com.dorvato.poker.app.PokerApp
import ui.needmorechips.NeedMoreChipsOfferFragment
import app.ui2.AmountFormatter
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.presentation.gameview.views.seat.SeatView
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import testsupport.buyChipsAtTable
import testsupport.awaitHeroTurn
import testsupport.idle
import testsupport.on
import testsupport.moveWithoutFolding
import testsupport.openCashTable
import testsupport.startAppToMenu
import testsupport.startAppToMenuController
import testsupport.storeSplitTestGroups

// The bots think on their own threads for one to two seconds of real time, so the table is
// watched in short steps of both clocks.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CashGameFromStartTest {
    @Before
    fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        // a purchase not yet consumed would be granted again at the next test's start
        PlayStoreStandIn.reset()
        testsupport.stopWorkManager()
    }

    /**
     * Builds a fresh repo over the money preferences on every read, so each access sees what the
     * app last saved, as a MoneyEntry of available then locked chips.
     */
    private val wallet
        get() = MoneyHolderRepoImpl(SharedPrefsStore(RuntimeEnvironment.getApplication()
            .getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0))).entry

    @Test
    fun aStakeOpensTheTableTheHeroPlaysAgainstBotsAndLeavesWithHisStack() {
        val master = startAppToMenu()
        // openCashTable returns the table's fragment when a table opens.
        assertTrue(openCashTable(master) is TalroTixScreenFragment)
        // the first stake's buy-in (10000 at most) moved from the wallet to the hero's seat
        val hero = master.findViewById<SeatView>(R.id.seat1)!!
        assertEquals(10_000L, hero.money)
        // A new wallet's 50000 splits into 10000 at the seat and 40000 left, which the balance
        // text shows as 40K.
        assertEquals(40_000L, wallet.available)
        assertEquals("40K", master.findViewById<View>(R.id.balance_view)!!.findViewById<TextView>(R.id.money_text).text.toString())

        // Moves still to be made; each one is removed once made.
        val moves = mutableListOf("CHECK", "CALL", "RAISE", "FOLD")
        while (moves.isNotEmpty()) {
            assertTrue(awaitHeroTurn(master))
            // the hero's moves each once as the table offers them, the fold last; check or call in between
            val offered = listOf("CHECK", "CALL", "RAISE", "FOLD").filter { master.findViewById<View>(buttonOf(it)).on() }
            // Takes the first pending move other than fold that the table offers. With only fold
            // left it folds; otherwise it checks or calls to move the hand on, and first throws if
            // neither is offered.
            val move = moves.firstOrNull { it != "FOLD" && it in offered }
                ?: if (moves == listOf("FOLD")) "FOLD" else offered.first { it == "CHECK" || it == "CALL" }
            // A raise first opens the raise control with the open button, then confirms with the
            // raise button.
            if (move == "RAISE") master.findViewById<View>(R.id.openButton)!!.performClick()
            master.findViewById<View>(if (move == "RAISE") R.id.raiseButton else buttonOf(move))!!.performClick()
            moves.remove(move)
        }
        // each button reached the table as its move
        val log = LogBuffer.dumpLogs().lines()
        // Lines logged before the last table init are dropped. The word after "target : " in each
        // makeMove line is the move's name.
        val made = log.drop(log.indexOfLast { "BriraLixImpl| init" in it })
            .filter { "BriraLixImpl| makeMove" in it }.map { it.substringAfter("target : ").substringBefore(" ") }
        assertTrue(made.toString(), made.containsAll(listOf("CHECK", "CALL", "RAISE", "FOLD")))

        // at the hero's next turn: back asks to leave, cancel and "continue playing" stay; the game menu's leave leaves
        assertTrue(awaitHeroTurn(master))
        val stack = hero.money
        val kept = wallet.available // level-ups on the way pay chips into the wallet
        val leaveDialog = master.findViewById<View>(R.id.leave_dialog)!!.findViewById<View>(R.id.id_overlay)
        // For each stay button, back shows the leave dialog and the button closes it. The seat,
        // stack and wallet must be unchanged.
        for (stay in listOf(R.id.btn_cancel, R.id.btn_continue_playing)) {
            master.onBackPressed()
            idle(1000)
            assertTrue(leaveDialog.isShown)
            master.findViewById<View>(R.id.leave_dialog)!!.findViewById<View>(stay).performClick()
            idle(3000)
            assertTrue(!leaveDialog.isShown && hero.isShown && hero.money == stack && wallet.available == kept)
        }
        master.findViewById<View>(R.id.menu_button)!!.performClick()
        idle(500)
        // The menu's primary action leaves the table for the main menu.
        master.findViewById<View>(R.id.primary_action)!!.performClick()
        idle(1000)
        assertTrue(master.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainMenuFragment)
        // Leaving pays the whole stack back: kept plus stack available, nothing locked, and the
        // balance text matches the compact formatting of the new amount.
        assertEquals(kept + stack, wallet.available)
        assertEquals(0L, wallet.locked)
        assertEquals(AmountFormatter.formatCompactDecimalInContext(wallet.available, master),
            master.findViewById<TextView>(R.id.money_text)!!.text.toString())
    }

    /**
     * A player whose whole wallet is [chips] sits at the first stake with all of it, up to its most
     * of 10000. Nothing else pays into the wallet on the way: no daily challenges, no knockout
     * bonus, and the next level (level 100, which pays 1,000,000) is 100,000 chips won away.
     */
    private fun seatedWith(chips: Long): Pair<MasterScreenActivity, Fragment> {
        val app = RuntimeEnvironment.getApplication() as PokerApp
        // The whole wallet is available, with nothing locked.
        MoneyHolderRepoImpl(SharedPrefsStore(app.getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0))).saveMoneyEntry(MoneyEntry(chips, 0))
        // Both split tests are stored in their CONTROL group.
        storeSplitTestGroups(app, "CHALLENGES_137_TEST_NAME" to "CONTROL", "KNOCKOUT_137_TEST_NAME" to "CONTROL")
        // The level is stored as 99 and committed at once, before onCreate runs again.
        app.getSharedPreferences("LEVEL_MANAGER_PREFS_NAME", 0).edit().putInt("LEVEL_KEY", 99).commit()
        // The application's setup runs again after the preferences above are written.
        app.onCreate()
        val master = startAppToMenu()
        return master to openCashTable(master)!!
    }

    /**
     * With a tiny stack and never folding, the hero busts within a few hands: 5 to 55 s of real
     * time in trials, longer only when he first wins several hands in a row; the tests allow 300 s.
     */
    @Test
    fun aBustedHeroGetsANewStackFromTheWallet() {
        val (master, table) = seatedWith(150)
        // All 150 chips go to the seat, since they are below the stake's 10000 maximum: 0
        // available and 150 locked.
        assertEquals(MoneyEntry(0, 150), wallet)
        // a pack bought at the table fills the wallet
        buyChipsAtTable(master, table)
        // The bought pack leaves more than the stake's 10000 maximum available.
        assertTrue(wallet.available > 10_000)

        // the hero raises the least, else calls, until the wallet pays out
        var before = wallet.available
        val end = System.currentTimeMillis() + 300_000
        // before holds the previous round's balance, so the loop ends at the first drop in
        // available chips, or after 300 s.
        while (wallet.available >= before && System.currentTimeMillis() < end) {
            before = wallet.available
            idle(250)
            // The hero moves only while the fold button shows, that is, at his turn.
            if (master.findViewById<View>(R.id.foldButton).on()) moveWithoutFolding(master)
            Thread.sleep(20)
        }
        // busted, he sits again with the stake's most, 10000, taken from the wallet
        assertEquals(before - 10_000, wallet.available)
        assertEquals(10_000L, wallet.locked)
    }

    @Test
    fun aHeroBustedWithAnEmptyWalletIsOfferedChipsOrLeaves() {
        val (master, table) = seatedWith(150)
        val rebuy = master.findViewById<View>(R.id.rebuy_dialog)!!
        val end = System.currentTimeMillis() + 300_000
        // Keeps playing without folding until the rebuy dialog appears or 300 s pass.
        while (!rebuy.isShown && System.currentTimeMillis() < end) {
            idle(250)
            if (master.findViewById<View>(R.id.foldButton).on()) moveWithoutFolding(master)
            Thread.sleep(20)
        }
        // busted with nothing left: the rebuy dialog; its rebuy offers chips, its cancel leaves for the menu
        assertTrue(rebuy.isShown)
        // Rebuy with an empty wallet opens the need-more-chips offer inside the table fragment,
        // found by its tag.
        rebuy.findViewById<View>(R.id.btn_rebuy).performClick()
        idle(1000)
        assertTrue(table.childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG") is NeedMoreChipsOfferFragment)
        // Cancel leaves the table for the main menu with the wallet empty: 0 available and 0
        // locked.
        rebuy.findViewById<View>(R.id.btn_cancel).performClick()
        idle(1000)
        assertTrue(master.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainMenuFragment)
        assertEquals(MoneyEntry(0, 0), wallet)
    }

    @Test
    fun aStakeAboveTheBalanceOffersChipsInsteadOfATable() {
        val master = startAppToMenu()
        // 50000 chips: the second stake costs 75000
        assertNull(openCashTable(master, stepsUp = 1))
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val offer = menu.childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG") as NeedMoreChipsOfferFragment
        assertEquals("You need 25K more chips", offer.requireView().findViewById<TextView>(R.id.needChipsAmountText).text.toString())
        assertEquals(50_000L, wallet.available)
    }

    @Test
    fun closingTheAppAtTheTableReturnsTheStackToTheWallet() {
        // The controller is kept so the activity's lifecycle can be driven by hand.
        val master = startAppToMenuController()
        assertTrue(openCashTable(master.get()) is TalroTixScreenFragment)
        assertEquals(MoneyEntry(40_000, 10_000), wallet)
        // the app is closed from the table: the screen goes without taking the player to the menu
        master.get().finish()
        // Going through pause, stop and destroy after finish returns the 10000 stack: 50000
        // available and 0 locked.
        master.pause().stop().destroy()
        assertEquals(MoneyEntry(50_000, 0), wallet)
    }

    /**
     * Maps a move name to its button. RAISE maps to the open button, which shows the raise
     * control, and any unknown name maps to fold.
     */
    private fun buttonOf(move: String) = when (move) {
        "CHECK" -> R.id.checkButton
        "CALL" -> R.id.callButton
        "RAISE" -> R.id.openButton
        else -> R.id.foldButton
    }
}
