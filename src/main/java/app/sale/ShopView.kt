/*
 * What the shop presenter drives on screen; ShopPresenterImpl calls these as it starts and
 * whenever the store, the balances or ad availability change.
 */
package app.sale

import app.billing.FormattedPrice
import app.billing.PremiumProduct
import binding.GoldRewardedVideoDialog
import tallaren.TallaRenDialog

/** The shop screen: chips and gold packs with their prices, the balances and the free-video buttons. */
interface ShopView {
    fun showChipsMode()
    fun showGoldMode()

    /** Every pack without a price (the store has not answered). */
    fun setProductItemStates()
    /**
     * Called only when the store is connected, with the price map the billing engine returns.
     */
    fun setProductPrices(productDescriptions: Map<PremiumProduct, FormattedPrice>)

    fun setRestMoney(money: Long)
    fun setRestGold(gold: Long)

    fun setAdFreeChipsEnabled(enabled: Boolean)
    fun setAdFreeGoldEnabled(enabled: Boolean)
    fun showRemoveAdsButton()
    fun hideRemoveAdsButton()

    /**
     * Opens the video dialog for the given chip amount; the shop passes 5,000 with source SHOP and
     * reason USUAL.
     */
    fun showRewardDialog(source: TallaRenDialog.Source, reason: TallaRenDialog.Reason, money: Long)
    fun showGoldRewardDialog(gold: Long, source: GoldRewardedVideoDialog.Source)

    fun close()
}
