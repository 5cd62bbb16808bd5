package presentation.mainmenu

import android.view.View
import android.widget.TextView
import app.abtest.SplitTestScheme
import app.chips.MoneyEntry
import app.storage.SharedPrefsStore
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.app.PokerApp
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Play now on the menu, for a player in the sit-and-go group of the play-now split test. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PlayNowFromStartTest {
    @Before fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())
    @After fun stop() = testsupport.stopWorkManager()

    /** The stored split-test groups and chips of an installed player, then the app's start. */
    private fun startWith(chips: Long): MasterScreenActivity {
        val app = RuntimeEnvironment.getApplication() as PokerApp
        val splitTests = renvitro.SplitTestManager(SharedPrefsStore(app.getSharedPreferences("SPLIT_TEST_MANAGER_PREFS_NAME", 0)), SplitTestScheme())
        splitTests.saveVariant("PLAY_NOW_137_SNG_TEST_NAME", "ENABLED")
        splitTests.saveVariant("SNG_PRIZE_137_TEST_NAME", "CONTROL")
        splitTests.saveVariant("FREEROLL_SNG_137_TEST_NAME", "CONTROL")
        MoneyHolderRepoImpl(SharedPrefsStore(app.getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0))).saveMoneyEntry(MoneyEntry(chips, 0))
        app.onCreate()
        val master = startAppToMenu()
        // frames come as idle() moves the clock, not at once: else the table's endless animations spin forever
        ShadowChoreographer.setPaused(true)
        return master
    }

    @Test
    fun tooFewChipsOfferTheChipPackForTheCheapestTournament() {
        val master = startWith(5000)
        master.findViewById<View>(R.id.stats_button).performClick()
        idle(500)
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val offer = menu.childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG") as NeedMoreChipsOfferFragment
        assertEquals("You need 10K more chips", offer.requireView().findViewById<TextView>(R.id.needChipsAmountText).text.toString())
        assertEquals("300,000", offer.requireView().findViewById<TextView>(R.id.purchaseRewardText).text.toString())
        assertEquals(5000, master.moneyHolder.money)
    }
}
