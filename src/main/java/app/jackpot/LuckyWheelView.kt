/*
 * Calls from the wheel presenter to its screen: wheel and level data, ticket and money counts, the
 * free-ticket timer, offers, and the spin animation. showPrize and hideLoading have empty
 * defaults, so a view overrides them only when it shows something there.
 */
package app.jackpot

import app.cytaza.CytaZaSource
import com.dorvato.poker.presentation.shop.view.ShopDialog
import spinwheel.SpinWheelContract

/**
 * The lucky wheel screen as LuckyWheelPresenter2 drives it; WheelDialogFragment shows it.
 */
interface LuckyWheelView {
    fun setWheelData(wheelData: SpinWheelContract.WheelData)

    /** Jackpot position 0..4, shown as lit bulbs. */
    fun setWheelPosition(nextSpinLevel: Int, animate: Boolean)

    fun setTicketCount(availableSpinCount: Int)

    fun setLevelData(data: SpinWheelContract.WheelLevelData)

    fun setSpinEnabled(ready: Boolean)

    fun setButtonsEnabled(enable: Boolean)

    fun setMoney(money: Long)

    fun onMoneyLoaded(money: Long)

    fun showGarreLinTicketTimer()

    fun hideGarreLinTicketTimer()

    fun setGarreLinTicketTimeLeft(restTime: Long)

    fun showCytaZaOffer(source: CytaZaSource)

    fun startSpinAnimation()

    fun stopSpinAnimation()

    /** The wheel shows the won amount itself; a view may add more. */
    fun showPrize(money: Long) {}

    /** Only a view that shows a loading state needs this. */
    fun hideLoading() {}

    fun close()

    fun openShop(source: ShopDialog.Source)

    fun showLevelUp(level: Int, totalSpinCountToFinishLevel: Int)

    fun setLevelProgress(alreadyDoneSpinCountOnLevel: Int)

    /**
     * Any of the three offers may be null, so the view must handle each slot being absent.
     */
    fun showOffers(
        highPricePurchaseItem: SpinPackPurchaseItem?,
        lowPricePurchaseItem: SpinPackPurchaseItem?,
        adItem: CytaZaPurchaseItem?
    )

    fun setHintEnabled(enable: Boolean)

    fun showOddsTable()
}
