// Stand-in for Play Billing's BillingClient (com.android.billingclient is not served). It is no
// store: it talks to PlayStoreStandIn, which lists products with prices and answers every purchase
// flow as cancelled (unpaid) unless a test has called PlayStoreStandIn.payNextPurchase().
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener?) {

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ITEM_NOT_OWNED = 8
    }

    class Builder internal constructor(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = this

        /**
         * Here build accepts a missing listener and no enablePendingPurchases call, where Play
         * Billing's builder throws IllegalArgumentException.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var connected = false
    private var ended = false

    val isReady: Boolean get() = connected && !ended

    fun startConnection(listener: BillingClientStateListener) {
        handler.post {
            if (ended) return@post
            connected = PlayStoreStandIn.isServiceAvailable
            listener.onBillingSetupFinished(
                BillingResult(if (connected) BillingResponseCode.OK else BillingResponseCode.SERVICE_UNAVAILABLE)
            )
        }
    }

    fun endConnection() {
        ended = true
        connected = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        handler.post {
            if (!isReady) {
                listener.onProductDetailsResponse(BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE), mutableListOf())
                return@post
            }
            val details = params.productList
                .mapNotNull { PlayStoreStandIn.detailsOf(it.productId) }
                .toMutableList()
            listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), details)
        }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        handler.post {
            val code = if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_UNAVAILABLE
            val owned = if (isReady && params.productType == ProductType.INAPP) PlayStoreStandIn.ownedPurchases() else mutableListOf()
            listener.onQueryPurchasesResponse(BillingResult(code), owned)
        }
    }

    /**
     * The activity is ignored and no purchase screen is shown: the result comes from
     * PlayStoreStandIn, posted to the main looper.
     */
    fun launchBillingFlow(@Suppress("UNUSED_PARAMETER") activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE)
        val productIds = params.productDetailsParamsList.map { it.productDetails.productId }
        handler.post {
            val purchase = PlayStoreStandIn.runPurchaseFlow(productIds)
            if (purchase == null) {
                purchasesUpdatedListener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            } else {
                purchasesUpdatedListener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        handler.post {
            val code = when {
                !isReady -> BillingResponseCode.SERVICE_UNAVAILABLE
                PlayStoreStandIn.consume(params.purchaseToken) -> BillingResponseCode.OK
                else -> BillingResponseCode.ITEM_NOT_OWNED
            }
            listener.onConsumeResponse(BillingResult(code), params.purchaseToken)
        }
    }
}
