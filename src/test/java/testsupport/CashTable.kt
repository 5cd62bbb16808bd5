/*
 * Player-side steps at a cash table: open one from the menu, buy chips in its shop, wait for the
 * hero's turn and move without folding. All of them act through view ids and idle the main looper
 * between clicks, so each click's posted work has run before the next view is looked up. The
 * helpers share no state, but the table must be opened through openCashTable first, because only
 * it pauses the Choreographer.
 */
package testsupport

import android.view.View
import androidx.fragment.app.Fragment
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.presentation.shop.view.ShopDialog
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
    // Each button_next press moves one stake up; the count is not checked against the number of
    // stakes.
    repeat(stepsUp) { master.findViewById<View>(R.id.button_next)!!.performClick() }
    master.findViewById<View>(R.id.action_button)!!.performClick()
    idle(1000)
    return master.supportFragmentManager.findFragmentByTag("CASH_GAME_SCREEN_FRAGMENT")
}

/**
 * At the open cash [table], the game menu's balance opens the chips shop and the player buys its
 * second pack, paid through the store stand-in's test hook; the shop is closed again.
 */
fun buyChipsAtTable(master: MasterScreenActivity, table: Fragment) {
    master.findViewById<View>(R.id.menu_button)!!.performClick()
    idle(500)
    master.findViewById<View>(R.id.balance_view)!!.performClick()
    idle(1000)
    val shop = table.childFragmentManager.findFragmentByTag("SHOP") as ShopDialog
    // Set before the buy click, because the purchase flow is answered when the click's posted task
    // runs, and without this it comes back cancelled.
    PlayStoreStandIn.payNextPurchase()
    shop.requireView().findViewById<View>(R.id.chipsItem2).findViewById<View>(R.id.buy_button).performClick()
    idle(500)
    shop.requireView().findViewById<View>(R.id.primaryExitButton).performClick()
    idle(1000)
}

/** The player can press it: shown and enabled. */
fun View?.on() = this != null && isEnabled && isShown

/**
 * Runs the table until the hero may move, dealing on at once when a folded hero may; false when
 * no turn comes within 30 s.
 */
fun awaitHeroTurn(master: MasterScreenActivity): Boolean {
    // The limit is wall-clock time. Each round moves the looper 250 ms and sleeps 20 ms, so about
    // 110 rounds fit into 30 s.
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        idle(250)
        if (master.findViewById<View>(R.id.foldButton).on()) return true
        master.findViewById<View>(R.id.top_up_controller).takeIf { it.on() }?.performClick()
        Thread.sleep(20)
    }
    return false
}

/** The hero's move when it is his turn, never a fold: the least raise, else a call, else a check. */
fun moveWithoutFolding(master: MasterScreenActivity) {
    val raise = master.findViewById<View>(R.id.openButton)
    if (raise.on()) {
        raise!!.performClick()
        master.findViewById<View>(R.id.raiseButton)!!.performClick()
    } else {
        master.findViewById<View>(R.id.callButton).takeIf { it.on() }?.performClick()
            ?: master.findViewById<View>(R.id.checkButton)!!.performClick()
    }
}
