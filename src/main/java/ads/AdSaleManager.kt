package ads

import app.billing.PremiumProduct

/**
 * Decides which ad placements are active now, and whether ads are gone for good (a purchase). The
 * default members are the other names that callers use for the same operations.
 */
interface AdSaleManager {

    enum class AdType {
        INTERSTITIAL,
        BACK_TO_MAIN_MENU,
        APP_LAUNCH,
        TOP_UP_CHIPS,
        MAIN_MENU_CHIPS,
        MAIN_MENU_GOLD,
        CHIPS_SLOT_SPIN_BUTTON,
        CHIPS_SLOT_AUTO,
        SHOP_CHIPS,
        SHOP_GOLD,
        SPIN_TICKET,
        SLOT_SPIN_TICKET_PACK_BUTTON,
        SLOT_SPIN_AUTO,
        SLOT_SPIN_SPIN_BUTTON,
        HELP_FOR_NO_MONEY,
    }

    fun isNoAds(): Boolean
    fun isAdsRemoved() = isNoAds()
    fun isActive() = isNoAds()

    fun getActiveTypes(): Set<AdType>
    fun getAds() = getActiveTypes()
    fun getAdTypes() = getActiveTypes()

    fun isAdReady(): Boolean
    fun isAdSaleReady() = isAdReady()
    fun isAvailable() = isAdReady()

    /** The ad sale (the offer to remove ads) was shown. */
    fun onAdShown()
    fun requestAdSale() = onAdShown()
    fun onChanged() = onAdShown()
    fun show() = onAdShown()

    fun onPurchase(product: PremiumProduct)

    fun addListener(listener: AdSaleListener)
    fun removeListener(listener: AdSaleListener)

    interface AdSaleListener {
        fun onActiveTypesChanged(types: Set<AdType>) = onAdsUpdated(types)
        fun onAdsUpdated(ads: Set<AdType>) = onAdsChanged(ads)
        fun onAdsChanged(ads: Set<AdType>) {}
    }
}
