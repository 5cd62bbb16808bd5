package testsupport

import android.view.View
import androidx.fragment.app.Fragment
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import org.robolectric.shadows.ShadowChoreographer

/**
 * Opens a cash table from the main menu as a player does: the stakes button (mini_quests_icon)
 * shows the stakes dialog, the player steps [stepsUp] stakes up from the preselected one and
 * presses its action button. Returns the table fragment, or null when no table opened.
 * The table runs endless animations: from here on frames run only as idle(ms) moves the clock.
 */
fun openCashTable(master: MasterScreenActivity, stepsUp: Int = 0): Fragment? {
    ShadowChoreographer.setPaused(true)
    master.findViewById<View>(R.id.mini_quests_icon)!!.performClick()
    idle(1000)
    repeat(stepsUp) { master.findViewById<View>(R.id.button_next)!!.performClick() }
    master.findViewById<View>(R.id.action_button)!!.performClick()
    idle(1000)
    return master.supportFragmentManager.findFragmentByTag("CASH_GAME_SCREEN_FRAGMENT")
}
