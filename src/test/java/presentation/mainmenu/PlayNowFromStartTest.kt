/*
 * Robolectric tests that start the whole app at its main menu and tap the stats_button view, with
 * a set chip balance and a stored play-now split-test group. startWith writes the groups and chips
 * into preferences and runs the application's onCreate again so startup reads them. It then opens
 * the menu and pauses the Choreographer. Each test moves the clock with idle and checks the
 * fragment shown, the wallet and the seat or offer texts. WorkManager is started before each test
 * and stopped after it.
 */
package presentation.mainmenu

import android.view.View
import android.widget.TextView
import app.chips.MoneyEntry
import app.storage.SharedPrefsStore
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixScreenFragment
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.app.PokerApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer
import testsupport.idle
import testsupport.startAppToMenu
import ui.needmorechips.NeedMoreChipsOfferFragment
import testsupport.storeSplitTestGroups

/** Play now on the menu: the cash tables for the play-now split test's control group, the tournaments for the other. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PlayNowFromStartTest {
    @Before fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())
    @After fun stop() = testsupport.stopWorkManager()

    /** The stored split-test groups and chips of an installed player, then the app's start. */
    private fun startWith(chips: Long, playNowGroup: String = "ENABLED"): MasterScreenActivity {
        val app = RuntimeEnvironment.getApplication() as PokerApp
        storeSplitTestGroups(app, "PLAY_NOW_137_SNG_TEST_NAME" to playNowGroup, "SNG_PRIZE_137_TEST_NAME" to "CONTROL",
            "FREEROLL_SNG_137_TEST_NAME" to "CONTROL")
        // The balance is written straight into the preferences file the money repository reads,
        // before the app starts.
        MoneyHolderRepoImpl(SharedPrefsStore(app.getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0))).saveMoneyEntry(MoneyEntry(chips, 0))
        // onCreate runs again after the stores are written, so startup sees these groups and
        // chips, not the empty storage the application was first created with.
        app.onCreate()
        val master = startAppToMenu()
        // frames come as idle() moves the clock, not at once: else the table's endless animations spin forever
        ShadowChoreographer.setPaused(true)
        return master
    }

    @Test
    fun playNowOpensTheDearestCashTableTheChipsAfford() {
        val master = startWith(100000, playNowGroup = "CONTROL")
        master.findViewById<View>(R.id.stats_button).performClick()
        // One second of clock lets the screen change and the buy-in complete before the checks.
        idle(1000)
        // the stake of 500/1000 (75K affords it, not the next): its 75K buy-in leaves the wallet for the hero's seat
        assertTrue(master.supportFragmentManager.findFragmentById(R.id.fragment_container) is TalroTixScreenFragment)
        // 100000 chips minus the 75000 buy-in leaves 25000.
        assertEquals(25000, master.moneyHolder.money)
        assertEquals("75K", master.findViewById<View>(R.id.seat1).findViewById<TextView>(R.id.main_info_plate_money).text.toString())
    }

    @Test
    fun noChipsOfferTheChipPackForTheCheapestStake() {
        // the cash branch: the tournament tiers are built once a process, from the groups stored then
        val master = startWith(0, playNowGroup = "CONTROL")
        master.findViewById<View>(R.id.stats_button).performClick()
        idle(500)
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // The cast fails the test if no offer dialog was added under this tag.
        val offer = menu.childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG") as NeedMoreChipsOfferFragment
        // the cheapest stake's 1 chip short, and the smallest chip pack, which covers it
        assertEquals("You need 1 more chips", offer.requireView().findViewById<TextView>(R.id.needChipsAmountText).text.toString())
        // The reward is shown formatted with a grouping comma.
        assertEquals("300,000", offer.requireView().findViewById<TextView>(R.id.purchaseRewardText).text.toString())
        assertEquals(0, master.moneyHolder.money)
    }
}
