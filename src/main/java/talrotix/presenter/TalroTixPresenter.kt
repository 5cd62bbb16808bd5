/*
 * The calls the cash table screen makes into its presenter: one method per tap, dialog event or
 * lifecycle step, none of them returning a value.
 */
package talrotix.presenter

import boost.Boost
import poker.Action

/**
 * What the cash table screen tells its presenter: the hero's moves, the buttons and dialogs of
 * the table, and the screen's lifecycle.
 */
interface TalroTixPresenter {
    /**
     * Carries the hero's move as a poker Action, the same type that the table view's
     * Listener.onAction reports.
     */
    fun onMove(move: Action)

    /** Folds and plays the hand out at once, to top up the stack. */
    fun onTopUpRequested()

    fun onRebuyClick()

    fun onSitOutClick()

    fun onBoostUsed(boost: Boost)

    fun onBoostUsedFromStock(boost: Boost)

    fun onBoostsDismissed()

    fun onGoldShopClick()

    fun onChipsShopClick()

    fun onAdSaleClick()

    fun onNeedMoreChips()

    fun onPurchaseStart()

    fun onPurchaseEnd()

    fun onHeroTurnIdle()

    fun onCloseScreen()

    fun onBackClick()

    fun onBackPressed()

    /** Lets the table go (the stack returns to the wallet) without leaving the screen. */
    fun releaseTable()

    fun onResume()

    fun onStop()

    fun onDestroyView()
}
