/*
 * Runs the whole app under Robolectric and checks the main menu's free chips video from the
 * player's side. Each test starts the app to the menu and waits a second so an ad can load. It
 * opens the REWARD dialog from the free chips button and presses its watch button. It then reads
 * the dialog's text views and the menu's money label. Setup order matters: WorkManager and the
 * player's stored statistics are in place before startAppToMenu, and AdNetworkStandIn's
 * showOutcome is set before the press that shows the video.
 */
package tallaren

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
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

/** The menu's free chips button: a video watched to the end pays the chips, a failed one nothing. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FreeChipsVideoFromStartTest {
    @Before
    fun start() {
        AdNetworkStandIn.reset()
        // Both run before any test starts the app, because the app reads WorkManager and these
        // preferences during its start.
        testsupport.startWorkManager(RuntimeEnvironment.getApplication())
        testsupport.storeAdEligiblePlayer(RuntimeEnvironment.getApplication())
    }

    /**
     * Clears the WorkManager that start installed, so the next test installs its own.
     */
    @After
    fun stop() = testsupport.stopWorkManager()

    private fun openFreeChips(master: MasterScreenActivity): View {
        val button = master.findViewById<View>(R.id.freeChipsDelayImage)!!
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        idle()
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // The dialog is a child of the menu fragment in fragment_container, not of the activity.
        // requireView throws if the dialog has no view yet, which is why idle runs after the
        // click.
        return (menu.childFragmentManager.findFragmentByTag("REWARD") as DialogFragment).requireView()
    }

    /**
     * Each dialog button is a layout holding its own pending_button, and only that inner view is
     * clicked.
     */
    private fun View.press(button: Int) = findViewById<View>(button).findViewById<View>(R.id.pending_button).performClick()

    private fun money(master: MasterScreenActivity) = master.findViewById<TextView>(R.id.money_text)!!.text.toString()

    @Test
    fun theVideoWatchedToTheEndPaysTheFreeChips() {
        val master = startAppToMenu()
        idle(1000) // the ad loads
        val dialog = openFreeChips(master)
        dialog.press(R.id.starter_pack_button_watch_video)
        idle(1000)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.starter_pack_text_congratulations).visibility)
        // The money label starts at 50K, as the failed test shows, so one paid video adds 5K and
        // gives 55K.
        assertEquals("55K", money(master))
    }

    @Test
    fun aFailedVideoPaysNothingAndOffersRetry() {
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.FAILED
        val master = startAppToMenu()
        idle(1000)
        val dialog = openFreeChips(master)
        dialog.press(R.id.starter_pack_button_watch_video)
        idle(1000)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.starter_pack_text_something_is_wrong).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.starter_pack_button_retry).visibility)
        assertEquals("50K", money(master))

        // The retry press comes first and returns the dialog to its watch button; the COMPLETED
        // outcome set before it makes the second watch pay, again 50K to 55K.
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.COMPLETED
        dialog.press(R.id.starter_pack_button_retry)
        idle(1000)
        dialog.press(R.id.starter_pack_button_watch_video)
        idle(1000)
        assertEquals("55K", money(master))
    }
}
