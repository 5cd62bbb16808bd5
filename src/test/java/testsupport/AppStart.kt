/*
 * Drives a real launch: the splash activity starts, its consent dialog's button is clicked, and
 * the master screen is built from the intent the splash started. The helpers idle between steps,
 * so each screen's posted work has run before the next step reads it.
 */
package testsupport

import android.os.Looper
import android.view.View
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's start as a player makes it: the launcher (SplashActivity) asks the consent, the player
 * accepts, and the splash hands over to the master screen, which shows the main menu.
 */
fun startAppToMenu(): MasterScreenActivity = startAppToMenuController().get()

/** As [startAppToMenu], keeping the master screen's controller to take it through its end. */
fun startAppToMenuController(): ActivityController<MasterScreenActivity> {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idle()
    // Throws if the consent dialog is not showing under that tag after the splash's first idle.
    splash.supportFragmentManager.findFragmentByTag("CONSENT_ASKER_DIALOG_TAG")!!
        .requireView().findViewById<View>(R.id.button_rate).performClick()
    idle()
    // Building from the started intent gives the master screen the extras the splash passed it.
    val master = Robolectric.buildActivity(MasterScreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    idle()
    return master
}

/** Runs the main looper's tasks due within [millis] of the clock (bots and timers keep posting, so never "until empty"). */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
