package cytaza.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorvato.poker.R
import com.velvovik.sdk.AdNetworkStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import testsupport.idle
import testsupport.startAppToMenu

/** The wheel's free ticket button: a video watched to the end grants a spin ticket. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SpinTicketVideoFromStartTest {
    @Before
    fun start() {
        AdNetworkStandIn.reset()
        testsupport.startWorkManager(RuntimeEnvironment.getApplication())
        // The player is stored before the app starts, so startAppToMenu already reads it.
        testsupport.storeAdEligiblePlayer(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = testsupport.stopWorkManager()

    @Test
    fun theVideoWatchedToTheEndGrantsATicket() {
        val master = startAppToMenu()
        idle(1000) // the ad loads
        master.findViewById<View>(R.id.mini_wheel_icon)!!.performClick()
        idle()
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // The wheel is a child of the menu fragment under WHEEL_DIALOG; its ticket count starts at
        // 0.
        val wheel = menu.childFragmentManager.findFragmentByTag("WHEEL_DIALOG") as DialogFragment
        val tickets = wheel.requireView().findViewById<TextView>(R.id.ticket_count)
        assertEquals("0", tickets.text.toString())
        wheel.requireView().findViewById<View>(R.id.spin_ad_button).performClick()
        idle()
        val video = (wheel.childFragmentManager.findFragmentByTag("SPIN_TICKET_REWARDED_VIDEO_DIALOG") as DialogFragment).requireView()
        // The video dialog is the wheel's child, and its pending button inside btnGetBonus runs
        // the video.
        video.findViewById<View>(R.id.btnGetBonus).findViewById<View>(R.id.pending_button).performClick()
        idle(1000)
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.tvYouWin).visibility)
        assertEquals("1", tickets.text.toString())
        // The ticket shows in the menu's gifts counter as well as in the wheel.
        assertEquals("1", master.findViewById<TextView>(R.id.gifts_counter_text)!!.text.toString())
    }
}
