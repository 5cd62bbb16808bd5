/*
 * Every call the sit-and-go screen makes goes through this one interface, and none returns a value
 * to the screen.
 */
package bravivel.presenter

import boost.Boost
import poker.Action

/**
 * What the sit-and-go screen tells its presenter: the hero's moves, the buttons and dialogs of
 * the table, the interstitials between hands and the screen's lifecycle.
 */
interface SngGameActions {
    fun onMoveSelected(move: Action)

    /** Opens the settings dialog. */
    fun onTopUpRequested()

    /** Plays the hand out at once after the hero folded. */
    fun onReset()

    /** Deals the next hand, or plays the tournament again once it is over. */
    fun startNextHand()

    fun onBoostClicked(boost: Boost)

    fun onBoostSelected(boost: Boost)

    fun onGoldShopClick()

    fun onChipsShopClick()

    fun onAdSaleUpdated()

    fun onPurchaseRequested()

    fun onPurchaseFinished()

    fun onTableShown()

    /** The screen's periodic check for a rate prompt or an interstitial. */
    fun onTick()

    /**
     * Start, dismissal and failure of an interstitial arrive as separate calls, so the presenter
     * learns that the ad ended either way.
     */
    fun onInterstitialStarted()

    fun onInterstitialDismissed()

    fun onInterstitialFailed()

    fun onBackClick()

    /**
     * Exit is a request that onExitCancelled can withdraw.
     */
    fun onExitRequested()

    fun onExitCancelled()

    fun onClose()

    fun onStop()

    fun onDispose()
}
