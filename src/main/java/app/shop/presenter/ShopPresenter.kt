/*
 * The calls the shop screen makes into its presenter, from clicks to resume and destroy.
 */
package app.shop.presenter

import app.billing.PremiumProduct

/** The shop screen's actions. */
interface ShopPresenter {
    fun productClicked(product: PremiumProduct)
    fun adFreeChipsClicked()
    fun adFreeGoldClicked()
    fun removeAdsClicked()
    fun onPrimaryHeaderClicked()
    fun onSecondaryHeaderClicked()
    fun exit()
    fun resume()
    fun onDestroy()
}
