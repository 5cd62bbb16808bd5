/*
 * Plays one real tournament through the whole app with frames paced by the clock. Split-test
 * groups are stored before the app is set up again, so the menu offers a paid first tournament. A
 * wallet listener records every balance change as a difference from the previous one. A loop of
 * short idles and real sleeps folds and deals until the result dialog appears or a wall-clock
 * deadline passes, and on the first fold after a played hand it checks that the leave dialog keeps
 * the hero seated at no cost. The place read from the result title then picks the expected prize
 * from the descriptor.
 */
package com.dorvato.poker.anotherclean.snggamescreen.presentation.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buttons.MainMenuFragment
import app.chips.MoneyHolder
import app.prize.SngDescriptor
import com.dorvato.poker.app.PokerApp
import com.dorvato.poker.R
import com.dorvato.poker.presentation.gameview.views.seat.SeatView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import testsupport.storeSplitTestGroups

// The sit-and-go from the menu's list of tournaments: a buy-in above the balance offers chips;
// an affordable one opens the table, the hero folds every hand until the tournament ends, the
// result shows the place and prize, the prize is in the wallet and closing goes back to the menu.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SngGameFromStartTest {
    /**
     * Every test in this class runs with WorkManager started and stops it afterwards.
     */
    @Before
    fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())

    @After
    fun stop() = testsupport.stopWorkManager()

    @Test
    fun aTournamentFromTheMenuPlaysToTheHerosPlaceAndPaysItsPrize() {
        // a player in the control groups of the freeroll and free-leave split tests: the first
        // tournament has a buy-in, and leaving after a played hand costs it
        val app = RuntimeEnvironment.getApplication() as PokerApp
        // Stored before onCreate runs again, so the app reads these groups when it sets up.
        storeSplitTestGroups(app, "FREEROLL_SNG_137_TEST_NAME" to "CONTROL", "SNG_FREE_LEAVE_137_TEST_NAME" to "CONTROL")
        app.onCreate()
        val master = startAppToMenu()
        // frames come only as the clock moves on (the table's endless animations would keep idle() busy)
        ShadowChoreographer.setPaused(true)
        // With the choreographer paused, each idle(250) yields about 5 frames of 50 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50))
        val wallet = master.moneyHolder
        val balance = wallet.money
        // The rows are read in list order: the last is taken to be the dearest tournament and the
        // first an affordable one.
        val rows = master.findViewById<ViewGroup>(R.id.junk)

        // the dearest tournament costs more than the balance: the need-more-chips offer, no table
        rows.getChildAt(rows.childCount - 1).performClick()
        idle(1000)
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainMenuFragment
        assertNotNull(menu.childFragmentManager.findFragmentByTag("NEED_MORE_CHIPS_OFFER_DIALOG"))

        // The first row is affordable, so it opens the table instead of the offer.
        rows.getChildAt(0).performClick()
        idle(1000)
        val screen = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as SngGameScreenFragment
        val descriptor = screen.requireArguments().getSerializable("DESCRIPTOR_KEY") as SngDescriptor
        // The buy-in is taken when the table opens, for example a balance of 10,000 and a fee of
        // 500 leave 9,500.
        assertEquals(balance - descriptor.entryFee, wallet.money)
        // hands also pay levels, challenges and knockouts; the prize is the last payment
        val payments = mutableListOf<Long>()
        // Starts from the balance after the buy-in, so the first recorded difference is the first
        // payment made during play.
        var last = wallet.money
        wallet.addListener(object : MoneyHolder.MoneyListener {
            override fun onBalanceChanged(available: Long) {
                payments += available - last
                last = available
            }
        })

        // the hero folds each hand and deals the next at once; the bots think in real time
        val fold = master.findViewById<View>(R.id.foldButton)
        val nextDeal = master.findViewById<View>(R.id.top_up_controller)
        val result = master.findViewById<View>(R.id.result_sng_dialog_view)
        val seat = master.findViewById<SeatView>(R.id.seat1)!!
        var stayed = false
        var deals = 0
        // A limit of four minutes of real time (240,000 ms), because the bots act in real time.
        val deadline = System.currentTimeMillis() + 240_000
        while (!result.isShown && System.currentTimeMillis() < deadline) {
            idle(250)
            Thread.sleep(10)
            // Runs once, and only after at least one deal, because the leave cost applies only
            // after a hand has been played.
            if (fold.isShown && deals > 0 && !stayed) {
                // after a played hand LEAVE asks to give up the buy-in; "Continue playing" stays seated
                stayed = true
                // The seat stack and the wallet are saved so the check can prove that staying cost
                // nothing.
                val stack = seat.money
                val money = wallet.money
                master.findViewById<View>(R.id.action_button).performClick()
                idle(1000)
                val leaveDialog = master.findViewById<View>(R.id.leave_sng_dialog_view)
                assertTrue(leaveDialog.findViewById<View>(R.id.id_overlay).isShown)
                leaveDialog.findViewById<View>(R.id.btn_continue_playing).performClick()
                repeat(4) { idle(250) } // the fade-out runs frame by frame
                // The overlay must be hidden, the screen still resumed, and both amounts
                // unchanged.
                assertTrue(!leaveDialog.findViewById<View>(R.id.id_overlay).isShown && screen.isResumed &&
                    seat.money == stack && wallet.money == money)
            }
            // Folding and dealing are both checked on every pass; whichever button is shown is
            // pressed.
            if (fold.isShown) fold.performClick()
            if (nextDeal.isShown) nextDeal.performClick().also { deals++ }
        }
        assertTrue("the tournament ended", result.isShown)
        assertTrue("the hero was asked to leave", stayed)

        // The place is matched as a single digit from the title.
        val place = Regex("You took (\\d)").find(master.findViewById<TextView>(R.id.title).text)!!.groupValues[1].toInt()
        // Place 1 maps to prize, 2 to totalBuyins and 3 to rebuyAmount; any other place gets 0.
        // For example, place 4 is past the list, so getOrElse gives 0L.
        val prize = listOf(descriptor.prize, descriptor.totalBuyins, descriptor.rebuyAmount).getOrElse(place - 1) { 0L }
        // "%,d" groups thousands the same way the dialog does, for example 1500 → "1,500".
        assertEquals(if (prize > 0) "Your prize: %,d".format(prize) else "No prize this time",
            master.findViewById<TextView>(R.id.subtitle).text.toString())
        // The prize is the last balance change, after any level, challenge or knockout payments.
        if (prize > 0) assertEquals(prize, payments.last())
        // Nothing is left held in play once the tournament is over.
        assertEquals(0L, wallet.moneyInGame)

        // Cancel on the result dialog leaves the tournament; the menu must come back in
        // fragment_container.
        master.findViewById<View>(R.id.btn_cancel).performClick()
        idle(1000)
        assertTrue(master.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainMenuFragment)
    }
}
