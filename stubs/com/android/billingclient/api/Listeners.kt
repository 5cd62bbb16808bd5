// Stand-ins for Play Billing's callback interfaces (com.android.billingclient is not served).
package com.android.billingclient.api

interface BillingClientStateListener {
    fun onBillingServiceDisconnected()
    fun onBillingSetupFinished(result: BillingResult)
}

/**
 * Unlike Play Billing's Java interface, this isn't a fun interface, so a Kotlin lambda can't
 * implement it.
 */
interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?)
}

interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>)
}

interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: MutableList<ProductDetails>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(result: BillingResult, purchaseToken: String)
}
