/*
 * Plays real cash-table games from a full app start and checks that a rate prompt follows only a
 * game that left the hero richer. Each test stores a third session, starts the app to the menu,
 * plays check-or-call until the hero's total passes a target, and leaves. The wallet is read
 * straight from MONEY_HOLDER_PREFS_NAME on every use. WorkManager is started before each test and
 * stopped after. The remote config change is undone in a finally block, so it does not reach other
 * tests.
 */
package app.rating

import android.content.Intent
import android.view.View
import app.buttons.MainMenuFragment
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.presentation.gameview.views.seat.SeatView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import testsupport.buyChipsAtTable
import testsupport.idle
import testsupport.on
import testsupport.openCashTable
import testsupport.restoreRemoteConfig
import testsupport.serveRemoteConfig
import testsupport.startAppToMenu

// The bots think on their own threads for one to two seconds of real time, so the table is
// watched in short steps of both clocks.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RatingFromStartTest {
    /**
     * A getter, so each use fetches the application Robolectric holds for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() = testsupport.startWorkManager(app)

    @After
    fun stop() {
        // a purchase not yet consumed would be granted again at the next test's start
        PlayStoreStandIn.reset()
        testsupport.stopWorkManager()
    }

    /**
     * A new repository on each read, so the value is what the prefs hold at that moment.
     */
    private val wallet
        get() = MoneyHolderRepoImpl(SharedPrefsStore(app.getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0))).entry.available

    /**
     * Sits at the first stake (buying a chips pack there when [buy]: paid, so the game ends richer)
     * and plays (check, else call) until the hero's chips, seat and wallet together, pass [target],
     * then leaves at his turn (back, yes) for the menu.
     */
    private fun playAndLeave(master: MasterScreenActivity, target: Long, buy: Boolean = false) {
        val table = openCashTable(master)!!
        if (buy) buyChipsAtTable(master, table)
        val hero = master.findViewById<SeatView>(R.id.seat1)!!
        // Two minutes of wall time. If the loop runs out, the assertion below fails unless it is
        // still the hero's turn.
        val end = System.currentTimeMillis() + 120_000
        while (System.currentTimeMillis() < end) {
            idle(250)
            // The fold button passing on() marks the hero's turn; only then are the chips compared
            // and an action taken.
            if (master.findViewById<View>(R.id.foldButton).on()) {
                // Leaves at the first turn where wallet plus seat chips exceed target. With a
                // target of 0, any chips at all are enough.
                if (wallet + hero.money > target) break
                master.findViewById<View>(R.id.checkButton).takeIf { it.on() }?.performClick()
                    ?: master.findViewById<View>(R.id.callButton)!!.performClick()
            }
            // A short real sleep gives the bots' own threads time between looper steps.
            Thread.sleep(20)
        }
        assertTrue("the hero's turn within the time", master.findViewById<View>(R.id.foldButton).on())
        // Back asks for confirmation, and yes leaves the table for the main menu.
        master.onBackPressed()
        idle(1000)
        master.findViewById<View>(R.id.btn_yes)!!.performClick()
        idle(1000)
        assertTrue(master.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainMenuFragment)
    }

    /** Stored: installed long ago, two sessions played, so this start is the third. */
    private fun storeThirdSession() =
        SessionTimeStorage(SharedPrefsStore(app.getSharedPreferences("SESSION_TRACKER_PREFS_NAME", 0))).apply {
            // A first launch time of 1 places the install long ago, and two stored sessions make
            // this start the third.
            setFirstAppLaunchTime(1)
            setSessionCount(2)
        }

    private fun assertStorePageOpened(master: MasterScreenActivity) {
        val store = shadowOf(master).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun aGameLeftWithoutMoreChipsBringsNoPrompt() {
        storeThirdSession()
        val master = startAppToMenu()

        // With a target of 0 the loop stops at the first turn, so the game is left without more
        // chips and nothing is started.
        playAndLeave(master, 0)
        assertNull(shadowOf(master).nextStartedActivity)
    }

    @Test
    fun aGameLeftWithMoreChipsOpensTheStorePageOnceAndNeverAgain() {
        storeThirdSession()
        val master = startAppToMenu()

        // The target is the wallet before sitting down. The paid pack bought at the table lifts
        // the hero's total above it.
        playAndLeave(master, wallet, buy = true)
        assertStorePageOpened(master)

        // A second richer game: the store page is not opened again.
        playAndLeave(master, wallet, buy = true)
        assertNull(shadowOf(master).nextStartedActivity)
    }

    @Test
    fun withTheSimpleDialogConfiguredRateOpensTheStorePage() {
        // the remote config, once ready, asks for the simple dialog
        serveRemoteConfig(mapOf("INIT_STATUS" to "READY", "RATE_DIALOG_TYPE_KEY" to "SIMPLE"))
        try {
            storeThirdSession()
            val master = startAppToMenu()

            playAndLeave(master, wallet, buy = true)
            val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainMenuFragment
            // The simple dialog sits in the menu fragment's child manager and opens nothing until
            // rate is clicked.
            val dialog = menu.childFragmentManager.findFragmentByTag("SIMPLE_RATE_DIALOG")!!
            assertNull(shadowOf(master).nextStartedActivity)
            dialog.requireView().findViewById<View>(R.id.button_rate).performClick()
            idle(500)
            assertStorePageOpened(master)
            // Rating also dismisses the dialog.
            assertFalse(dialog.isAdded)
        } finally {
            // Run in finally, so a failed assertion still puts both keys back for the other tests.
            restoreRemoteConfig(mapOf("INIT_STATUS" to "NOT_READY", "RATE_DIALOG_TYPE_KEY" to "GOOGLE"))
        }
    }
}
