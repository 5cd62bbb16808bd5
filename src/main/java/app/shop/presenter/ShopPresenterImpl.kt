/*
 * Draws the whole screen in init from direct reads, then subscribes to five sources and redraws
 * only the affected part when one reports. The purchase and free-video clicks check store
 * connection or ad availability again before acting. No screen state is cached here: the billing
 * engine, the wallets and the ad managers are read each time. onDestroy removes every listener
 * that init adds.
 */
package app.shop.presenter

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import ads.availability.AdAvailabilityListener
import app.billing.BillingEngine
import app.billing.PremiumProduct
import app.chips.MoneyHolder
import app.sale.ShopView
import binding.GoldRewardedVideoDialog
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import com.dorvato.poker.presentation.shop.view.ShopDialog
import tallaren.TallaRenDialog
import wallet.GoldHolder

/**
 * The shop: opens on the chips or the gold tab, shows the balances and the store's prices, buys a
 * pack through the store, and offers free chips or gold for a video while those placements are
 * available. The remove-ads button shows while the store is ready and ads are still on.
 */
class ShopPresenterImpl(
    private val view: ShopView,
    private val billing: BillingEngine,
    private val availability: AdAvailabilityListener,
    private val source: ShopDialog.Source,
    launchMode: ShopDialog.LaunchMode,
    private val moneyHolder: MoneyHolder,
    private val goldHolder: GoldHolder,
    private val adSaleManager: AdSaleManager,
    private val remoteConfig: RemoteConfig,
) : ShopPresenter,
    BillingEngine.BillingListener,
    MoneyHolder.MoneyListener,
    GoldHolder.GoldListener,
    AdAvailabilityListener.AdAvailabilityCallback,
    AdSaleManager.AdSaleListener {

    private companion object {
        /** The free chips and gold for a video, as the main menu gives them. */
        const val FREE_VIDEO_CHIPS = 5_000L
        const val FREE_VIDEO_GOLD = 5L
    }

    /**
     * Everything is drawn before the listeners are added, so the first state comes from direct
     * reads rather than callbacks.
     */
    init {
        when (launchMode) {
            ShopDialog.LaunchMode.CHIPS -> view.showChipsMode()
            ShopDialog.LaunchMode.GOLD -> view.showGoldMode()
        }
        // Prices show only if the store is already connected; otherwise they wait for
        // onReadyChanged.
        showPrices(billing.isConnected())
        view.setRestMoney(moneyHolder.getAvailable())
        view.setRestGold(goldHolder.restGold)
        updateFreeVideoButtons()
        updateRemoveAdsButton()

        // Each of these five registrations is undone in onDestroy; until then each source keeps a
        // reference to this presenter and its view.
        billing.addListener(this)
        moneyHolder.addListener(this)
        goldHolder.addListener(this)
        availability.addListener(this)
        adSaleManager.addListener(this)
    }

    private fun showPrices(ready: Boolean) {
        // When the store is not ready, every pack goes back to its priceless state instead of
        // keeping old prices.
        if (ready) view.setProductPrices(billing.getProductPrices()) else view.setProductItemStates()
    }

    private fun updateFreeVideoButtons() {
        view.setAdFreeChipsEnabled(availability.isAvailable(AdType.SHOP_CHIPS))
        view.setAdFreeGoldEnabled(availability.isAvailable(AdType.SHOP_GOLD))
    }

    private fun updateRemoveAdsButton() {
        // The button needs all three: the store can sell premium, ads are not removed yet, and the
        // remote config switch is on; if any one fails, e.g. ads already removed, it hides.
        if (billing.isPremiumAvailable() && !adSaleManager.isAdsRemoved() && remoteConfig.isEnabled()) {
            view.showRemoveAdsButton()
        } else {
            view.hideRemoveAdsButton()
        }
    }

    override fun productClicked(product: PremiumProduct) {
        // Without the store's prices there is nothing to buy; the packs show their loaders.
        if (billing.isConnected()) billing.purchase(product)
    }

    override fun adFreeChipsClicked() {
        // Availability is checked again at click time, because it may have changed after the
        // button was enabled.
        if (availability.isAvailable(AdType.SHOP_CHIPS)) {
            view.showRewardDialog(TallaRenDialog.Source.SHOP, TallaRenDialog.Reason.USUAL, FREE_VIDEO_CHIPS)
        }
    }

    override fun adFreeGoldClicked() {
        if (availability.isAvailable(AdType.SHOP_GOLD)) {
            view.showGoldRewardDialog(FREE_VIDEO_GOLD, GoldRewardedVideoDialog.Source.SHOP)
        }
    }

    override fun removeAdsClicked() {
        // The same connection guard as productClicked; PREMIUM_FOREVER is the product that
        // PurchaseRewardTable maps to no wallet reward.
        if (billing.isConnected()) billing.purchase(PremiumProduct.PREMIUM_FOREVER)
    }

    override fun onPrimaryHeaderClicked() = view.showChipsMode()

    override fun onSecondaryHeaderClicked() = view.showGoldMode()

    override fun exit() = view.close()

    /**
     * Only the video buttons are redrawn here; prices and the remove-ads button change through
     * onReadyChanged and the ad callbacks.
     */
    override fun resume() {
        billing.refresh()
        updateFreeVideoButtons()
    }

    override fun onDestroy() {
        billing.removeListener(this)
        moneyHolder.removeListener(this)
        goldHolder.removeListener(this)
        availability.removeListener(this)
        adSaleManager.removeListener(this)
    }

    /**
     * Store readiness updates both the prices and the remove-ads button, since the button depends
     * on isPremiumAvailable.
     */
    override fun onReadyChanged(isReady: Boolean) {
        showPrices(isReady)
        updateRemoveAdsButton()
    }

    /**
     * Shows the pushed amount directly, where init read getAvailable.
     */
    override fun onBalanceChanged(available: Long) = view.setRestMoney(available)

    override fun onRestGoldChanged(restGold: Long) = view.setRestGold(restGold)

    /**
     * The passed set is not read; each placement's availability is queried again.
     */
    override fun onAvailableAdsChanged(ads: Set<AdType>) = updateFreeVideoButtons()

    /**
     * Redraws the video buttons and the remove-ads button together; the passed set is not read.
     */
    override fun onAdsUpdated(ads: Set<AdType>) {
        updateFreeVideoButtons()
        updateRemoveAdsButton()
    }

    /**
     * Of this screen's parts, only the remove-ads button reads ad-sale state.
     */
    override fun onActiveTypesChanged(types: Set<AdType>) = updateRemoveAdsButton()
}
