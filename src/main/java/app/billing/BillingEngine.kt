/*
 * Every default member forwards to launchPurchaseFlow, getProductPrices or isConnected, so
 * implementations write only the abstract methods. Listeners hear changes in readiness and the
 * purchases still outstanding.
 */
package app.billing

/**
 * The store: product prices, the purchase flow and consuming granted purchases.
 * Prices and purchases are only available while connected.
 */
interface BillingEngine {
    fun launchPurchaseFlow(product: PremiumProduct)
    fun purchase(product: PremiumProduct) = launchPurchaseFlow(product)

    fun getProductPrices(): Map<PremiumProduct, FormattedPrice>
    fun prices() = getProductPrices()
    fun getProductDetails() = getProductPrices()

    fun isConnected(): Boolean
    val isLoaded: Boolean get() = isConnected()
    fun isBillingAvailable() = isConnected()
    fun isPremiumAvailable() = isConnected()

    fun consumePurchase(token: String)
    fun refresh()
    fun release()
    fun addListener(listener: BillingListener)
    fun removeListener(listener: BillingListener)

    interface BillingListener {
        fun onReadyChanged(isReady: Boolean) = onPurchasesLoaded(isReady)
        fun onPurchasesLoaded(loaded: Boolean) {}

        /** Purchases made and not yet consumed; each is told until it is consumed. */
        fun onPurchasesUpdated(purchases: Set<ProductPurchase>) =
            onPurchasesChanged(purchases.flatMap { it.products }.toSet())
        // Receives the set of products across all outstanding purchases, so anything else a
        // ProductPurchase carries is dropped and duplicates merge. For example, a purchase of
        // CHIP_PACK_1 and another of CHIP_PACK_1 and GOLD_PACK_2 arrive here as {CHIP_PACK_1,
        // GOLD_PACK_2}.
        fun onPurchasesChanged(purchases: Set<PremiumProduct>) {}
    }
}
