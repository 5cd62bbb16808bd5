/*
 * Boots the whole app to the menu after seeding preferences so that a free spin ticket is due,
 * then runs the lucky wheel through its views. It checks that the menu hint is visible, that the
 * wheel icon opens WHEEL_DIALOG in the menu fragment's child manager, and that the odds table
 * lists twelve rows that fit its panel at the configured landscape size. It then checks that a
 * ticket spin pays a level-1 prize and that a second spin with no tickets opens the ticket video
 * dialog without paying. The money shown is read back from the wheel's money view.
 */
package app.jackpot

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvato.poker.R
import com.dorvato.poker.app.PokerApp
import com.velvovik.sdk.AdNetworkStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import testsupport.idle
import testsupport.startAppToMenu
import testsupport.storeAdEligiblePlayer

/**
 * The lucky wheel from the menu's wheel icon: a ticket's spin pays its prize into the wallet, the
 * odds table opens from the wheel, and a spin without tickets offers the ticket video.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WheelFromStartTest {
    /**
     * WorkManager is started before each test and stopped after it, so its work does not carry
     * from one test to the next.
     */
    @Before fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())
    @After fun stop() = testsupport.stopWorkManager()

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTicketSpinPaysItsPrizeAndASpinWithoutTicketsOffersTheTicketVideo() {
        AdNetworkStandIn.reset()
        val app = RuntimeEnvironment.getApplication() as PokerApp
        // A returning player whom the videos are on sale for, and whose free ticket fell due while
        // the app was closed.
        storeAdEligiblePlayer(app)
        // commit() writes synchronously, so the value is on disk before app.onCreate below reads
        // it.
        app.getSharedPreferences("FREE_SPIN_TICKET_GIVER_PREFS_NAME", Context.MODE_PRIVATE).edit()
            .putLong("NEXT_FREE_SPIN_TICKET_TIME_KEY", 1L).commit()
        // Runs app startup again so that it picks up the player and ticket values stored above.
        app.onCreate()

        val master = startAppToMenu()
        // the menu's resume points at the wheel while a ticket waits
        assertEquals(View.VISIBLE, master.findViewById<View>(R.id.hint_widget)!!.findViewById<View>(R.id.hint_body).visibility)
        master.findViewById<View>(R.id.mini_wheel_icon)!!.performClick()
        idle()
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val wheel = menu.childFragmentManager.findFragmentByTag("WHEEL_DIALOG") as WheelDialogFragment
        val root = wheel.requireView()
        // Reads the first child of money_view as text, drops the commas and parses it, so "12,500"
        // gives 12500; any other character makes toLong throw.
        fun money() = root.findViewById<ViewGroup>(R.id.money_view).getChildAt(0).let { (it as TextView).text.toString().replace(",", "").toLong() }
        val tickets = root.findViewById<TextView>(R.id.ticket_count)
        assertEquals("1", tickets.text.toString())

        root.findViewById<View>(R.id.wheel_info).performClick()
        idle()
        val odds = wheel.childFragmentManager.findFragmentByTag("ODDS_TABLE_DIALOG")!!
        val rows = odds.requireView().findViewById<ViewGroup>(R.id.rowsContainer)
        // One row for each of the twelve sectors.
        assertEquals(12, rows.childCount)
        // on a phone-sized screen each row keeps its height, and the last one shows in the panel
        val panel = rows.parent as View
        val last = rows.getChildAt(11)
        // Window y position plus height gives each view's bottom edge in window coordinates, so
        // the two bottoms can be compared directly.
        val panelBottom = IntArray(2).also { panel.getLocationInWindow(it) }[1] + panel.height
        val lastBottom = IntArray(2).also { last.getLocationInWindow(it) }[1] + last.height
        // The last row must be as tall as the first, end inside the panel, and the panel must end
        // inside the root view.
        assertTrue(last.height == rows.getChildAt(0).height && lastBottom <= panelBottom && panelBottom <= panel.rootView.height)
        odds.requireView().findViewById<View>(R.id.closeButton).performClick()
        idle()
        assertNull(wheel.childFragmentManager.findFragmentByTag("ODDS_TABLE_DIALOG"))

        val before = money()
        root.findViewById<View>(R.id.wheel_action_button).performClick()
        // 3.5 seconds cover the whole spin and payout.
        idle(3500)
        assertEquals("0", tickets.text.toString())
        val level1 = listOf(1000L, 1500L, 2000L, 2500L, 3000L, 3500L, 4000L, 4500L, 5000L, 6500L, 15000L, 25000L)
        assertTrue(money() - before in level1)

        // the mistake: a spin without tickets offers the ticket video and pays nothing
        val paid = money()
        // The only ticket is spent, so this click finds none.
        root.findViewById<View>(R.id.wheel_action_button).performClick()
        // A tenth of a second is enough for the video dialog to be added.
        idle(100)
        assertNotNull(wheel.childFragmentManager.findFragmentByTag("SPIN_TICKET_REWARDED_VIDEO_DIALOG"))
        assertEquals("0", tickets.text.toString())
        assertEquals(paid, money())
    }
}
