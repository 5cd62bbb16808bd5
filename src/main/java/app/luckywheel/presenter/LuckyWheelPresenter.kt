/*
 * Events from the wheel screen to its presenter: clicks on spin, close, money, offers and help, a
 * won prize, and destruction.
 */
package app.luckywheel.presenter

import spinwheel.SpinWheelContract

/**
 * What the lucky wheel screen reports to its presenter.
 */
interface LuckyWheelPresenter {
    fun onSpinRequested()

    /** The spin control outside the wheel. */
    fun onSpinClick()

    fun onPrizeWon(prize: SpinWheelContract.SpinPrizeInfo)

    fun onCloseClick()

    fun onMoneyClick()

    fun onHighPriceClick()

    fun onLowPriceClick()

    fun onSpinPackAdClick()

    fun onHelpClick()

    fun onDestroy()
}
