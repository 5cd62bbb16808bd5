/*
 * Drives the lucky wheel screen: it pushes the current wheel, ticket, level, money and timer state
 * to the view, then subscribes to five sources and mirrors their callbacks into view updates until
 * onDestroy unsubscribes them. A two-value state tracks a spin: onSpinRequested moves it to
 * SPINNING and only onPrizeWon returns it to IDLE. When no spin is possible, a request falls
 * through to a rewarded-video offer or a direct purchase, and refreshOffers recomputes the offers
 * when ad availability or counts change. One pending timer schedules an automatic offer.
 */
package app.luckywheel.presenter

import ads.AdSaleManager
import ads.availability.AdAvailabilityListener
import app.ads.TimeoutTimer
import app.base.PurchaseRewardSpinTickets
import app.billing.BillingEngine
import app.billing.PremiumProduct
import app.garrelin.GarreLinTicketGiver
import app.jackpot.LuckyWheelView
import app.jackpot.SpinPackPurchaseItem
import app.jackpot.CytaZaPurchaseItem
import app.money.MoneyProvider
import app.purchases.PurchaseRewardTable
import app.cytaza.CytaZaSource as CytaZaReason
import com.dorvato.poker.presentation.shop.view.ShopDialog
import spin.CytaZaModel
import spinwheel.SpinWheelContract

class LuckyWheelPresenter2(private val view: LuckyWheelView, private val model: SpinWheelContract, private val moneyReader: MoneyProvider, private val garreLinTicketGiver: GarreLinTicketGiver, private val rewardedVideoAvailabilityModel: AdAvailabilityListener, private val billingEngine: BillingEngine, private val cytaZaRewardedVideoModel: CytaZaModel) : LuckyWheelPresenter, SpinWheelContract.Listener, MoneyProvider.Listener, GarreLinTicketGiver.Listener, BillingEngine.BillingListener, CytaZaModel.Listener {

    /**
     * Holds the delayed automatic offer from onPrizeWon; spin requests, shop and purchase clicks,
     * and onDestroy cancel it.
     */
    private var pendingTimer: TimeoutTimer? = null
    /**
     * Previous level snapshot, compared in onLevelChanged to tell a level-up from plain progress.
     */
    private var lastData: SpinWheelContract.WheelLevelData = model.currentLevelData

    private enum class SpinState {
        SPINNING,
        IDLE
    }

    private var state: SpinState = SpinState.IDLE

    /**
     * The view is filled from current values before any listener is registered, so callbacks
     * arrive against an already populated screen.
     */
    init {
        view.setWheelData(model.currentWheelData)

        view.setWheelPosition(model.position, false)

        view.setTicketCount(model.ticketCount)

        view.setLevelData(lastData)

        view.setSpinEnabled(!model.isSpinning)

        view.setMoney(moneyReader.getBalance())

        // The timer shows in any state other than NONE; the time left is set only here and in
        // onSpinTicketsChanged.
        if (garreLinTicketGiver.state == GarreLinTicketGiver.TicketState.NONE) {
            view.hideGarreLinTicketTimer()
        } else {
            view.showGarreLinTicketTimer()

            view.setGarreLinTicketTimeLeft(garreLinTicketGiver.timeLeft)
        }

        billingEngine.refresh()

        moneyReader.addListener(this)

        model.addListener(this)

        garreLinTicketGiver.addListener(this)

        billingEngine.addListener(this)

        cytaZaRewardedVideoModel.addListener(this)

        refreshOffers()
    }

    override fun onDestroy() {
        model.removeListener(this)

        moneyReader.removeListener(this)

        garreLinTicketGiver.removeListener(this)

        billingEngine.removeListener(this)

        // Cancels any pending automatic offer so it cannot fire after teardown.
        pendingTimer?.cancel()

        cytaZaRewardedVideoModel.removeListener(this)
    }

    override fun onTicketCountChanged(newCount: Int) {
        view.setTicketCount(newCount)
    }

    override fun onWheelDataChanged(wheelData: SpinWheelContract.WheelData) {
        view.setWheelData(wheelData)
    }

    override fun onPositionChanged(newPosition: Int) {
        view.setWheelPosition(newPosition, true)
    }

    override fun onGarreLinTicketStateChanged(state: GarreLinTicketGiver.TicketState) {
        if (state == GarreLinTicketGiver.TicketState.NONE) {
            view.hideGarreLinTicketTimer()
        } else {
            view.showGarreLinTicketTimer()
        }
    }

    override fun onMoneyChanged(newMoney: Long) {
        view.setMoney(newMoney)
    }

    override fun onRewardedVideoFinished() {
        view.hideLoading()
    }

    override fun onRewardedVideoFailed() {
        view.hideLoading()
    }

    override fun onSpinTicketsAvailabilityChanged(available: Boolean) {
        refreshOffers()
    }

    override fun onSpinTicketsChanged(cytaZaCount: Long) {
        view.setGarreLinTicketTimeLeft(cytaZaCount)
    }

    override fun onCytaZaCountChanged(cytaZaCount: Long) {
        refreshOffers()
    }

    override fun onPurchasesChanged(purchases: Set<PremiumProduct>) {
    }

    override fun onSpinRequested() {
        // Throws IllegalStateException if a spin is already running; onSpinClick checks state
        // first for this reason.
        check(state == SpinState.IDLE)

        pendingTimer?.cancel()

        model.resetSpinState()

        view.setSpinEnabled(false)

        // Fallback order: spin with a ticket, else offer a rewarded video if available, else buy
        // SPIN_PACK_1 if billing works, else nothing more happens.
        if (model.ticketCount != 0) {
            model.startSpin()

            view.startSpinAnimation()

            view.setButtonsEnabled(false)

            // Stays SPINNING until onPrizeWon sets it back to IDLE.
            state = SpinState.SPINNING
        } else if (rewardedVideoAvailabilityModel.isAvailable(AdSaleManager.AdType.SPIN_TICKET)) {
            view.showCytaZaOffer(CytaZaReason.SPIN_BUTTON)
        } else if (billingEngine.isBillingAvailable()) {
            billingEngine.purchase(PremiumProduct.SPIN_PACK_1)
        }
    }

    override fun onCloseClick() {
        // Only a running spin needs its animation stopped before closing; state is left unchanged.
        if (state == SpinState.SPINNING) {
            view.stopSpinAnimation()
        }

        view.close()
    }

    override fun onPrizeWon(prize: SpinWheelContract.SpinPrizeInfo) {
        // The prize is claimed before state returns to IDLE, so a new spin can start only after it
        // is recorded.
        model.claimPrize(prize)

        view.showPrize(prize.money)

        view.setButtonsEnabled(true)

        state = SpinState.IDLE

        // Runs only when the player is out of tickets and a spin-ticket ad can be shown; it fires
        // 2000 ms later unless cancelled first.
        if (model.ticketCount == 0 && rewardedVideoAvailabilityModel.isAvailable(AdSaleManager.AdType.SPIN_TICKET)) {
            pendingTimer = TimeoutTimer()

            // Offer a spin ticket automatically shortly after the last spin.
            pendingTimer?.startTimeout(2000L) {
                view.showCytaZaOffer(CytaZaReason.AUTO)
            }
        }
    }

    override fun onSpinClick() {
        // The wheel's own button is disabled while it turns; this control is not.
        if (state == SpinState.IDLE) onSpinRequested()
    }

    override fun onHelpClick() {
        view.showOddsTable()
    }

    override fun onMoneyClick() {
        pendingTimer?.cancel()

        view.openShop(ShopDialog.Source.LUCKY_WHEEL_SHOP_BUTTON)
    }

    override fun onLowPriceClick() {
        pendingTimer?.cancel()

        billingEngine.purchase(PremiumProduct.SPIN_PACK_1)
    }

    override fun onHighPriceClick() {
        pendingTimer?.cancel()

        billingEngine.purchase(PremiumProduct.SPIN_PACK_2)
    }

    override fun onSpinPackAdClick() {
        pendingTimer?.cancel()

        view.showCytaZaOffer(CytaZaReason.FREE_BUTTON)
    }

    override fun onLevelChanged(data: SpinWheelContract.WheelLevelData) {
        // A different level means a level-up: lastData.level 3 and data.level 4 shows level-up
        // with the total spin count, while 4 and 4 only updates progress.
        if (lastData.level != data.level) {
            view.showLevelUp(data.level, data.totalSpinCountToFinishLevel)
        } else {
            view.setLevelProgress(data.alreadyDoneSpinCountOnLevel)
        }

        lastData = data
    }

    private fun refreshOffers() {
        val spinTicketsOffer = if (rewardedVideoAvailabilityModel.isAvailable(AdSaleManager.AdType.SPIN_TICKET)) {
            CytaZaPurchaseItem(cytaZaRewardedVideoModel.ticketsPerVideo)
        } else {
            null
        }

        var spinPack2Offer: SpinPackPurchaseItem? = null

        // The larger pack is offered only when billing works and there is no ad offer, while
        // SPIN_PACK_1 needs billing only; ad plus billing gives (null, pack 1, ad).
        if (billingEngine.isBillingAvailable() && spinTicketsOffer == null) {
            val product = PremiumProduct.SPIN_PACK_2

            // Requires the reward table to map the product to spin tickets and product details to
            // contain it, else the cast or !! throws.
            spinPack2Offer = SpinPackPurchaseItem((PurchaseRewardTable.rewardFor(product) as PurchaseRewardSpinTickets).ticketCount, billingEngine.getProductDetails()[product]!!.price)
        }

        var spinPack1Offer: SpinPackPurchaseItem? = null

        if (billingEngine.isBillingAvailable()) {
            val product = PremiumProduct.SPIN_PACK_1

            spinPack1Offer = SpinPackPurchaseItem((PurchaseRewardTable.rewardFor(product) as PurchaseRewardSpinTickets).ticketCount, billingEngine.getProductDetails()[product]!!.price)
        }

        view.showOffers(spinPack2Offer, spinPack1Offer, spinTicketsOffer)
    }
}
