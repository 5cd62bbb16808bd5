// Stand-in for the store behind Play Billing: a product list with prices and the purchases owned
// on this device. Unpaid: a purchase flow ends cancelled, unless a test calls payNextPurchase(),
// which lets exactly the next flow end paid.
package com.android.billingclient.api

object PlayStoreStandIn {

    /** The store's product list: product id to its display price. */
    private val productList: Map<String, String> = linkedMapOf(
        "com.dorvato.poker.price_level_1_chip_pack_1" to "$0.99",
        "com.dorvato.poker.price_level_1_chip_pack_2" to "$4.99",
        "price_level_1_chip_pack_3" to "$19.99",
        "price_level_1_chip_pack_4" to "$49.99",
        "price_level_1_chip_pack_5" to "$99.99",
        "price_level_1_gold_pack_1" to "$0.99",
        "price_level_1_gold_pack_2" to "$4.99",
        "price_level_1_gold_pack_3" to "$19.99",
        "price_level_1_gold_pack_4" to "$49.99",
        "price_level_1_gold_pack_5" to "$99.99",
        "price_level_1_spin_pack_1" to "$1.99",
        "price_level_1_spin_pack_2" to "$3.99",
        "price_level_1_spin_pack_3" to "$7.99",
        "price_level_1_slot_spin_pack_1" to "$2.99",
        "price_level_1_slot_spin_pack_2" to "$9.99",
        "com.dorvato.poker.premium_forever" to "$2.99",
    )

    private val owned = mutableListOf<Purchase>()
    private var paidFlows = 0
    private var nextToken = 1

    /** False makes every connection attempt fail, as with no store on the device. */
    @JvmStatic
    var isServiceAvailable = true

    /** For tests: the next purchase flow ends paid instead of cancelled. */
    @JvmStatic
    fun payNextPurchase() {
        paidFlows++
    }

    /** For tests: forgets the owned purchases and any pending payment. */
    @JvmStatic
    fun reset() {
        owned.clear()
        paidFlows = 0
        isServiceAvailable = true
    }

    internal fun detailsOf(productId: String): ProductDetails? =
        productList[productId]?.let { ProductDetails(productId, ProductDetails.OneTimePurchaseOfferDetails(it)) }

    internal fun ownedPurchases(): MutableList<Purchase> = owned.toMutableList()

    /** Returns the purchase made, or null when the flow is cancelled. */
    internal fun runPurchaseFlow(productIds: List<String>): Purchase? {
        if (paidFlows == 0 || productIds.any { it !in productList }) return null
        paidFlows--
        val purchase = Purchase(productIds, "token-${nextToken++}", 1, Purchase.PurchaseState.PURCHASED, false)
        owned += purchase
        return purchase
    }

    internal fun consume(token: String): Boolean = owned.removeAll { it.purchaseToken == token }
}
