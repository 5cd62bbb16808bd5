/*
 * Connects to Play Billing, loads details for the catalog's in-app products, and then passes
 * unacknowledged purchases to registered listeners. A private BillingState machine drives the
 * work: startConnection leads to onConnected, which queries product details, and a complete
 * details response moves to DETAILS_LOADED, makes the engine ready and queries owned purchases.
 * Every billing callback is reposted onto the handler before it touches state. Each async request
 * gets a fresh listener holder, which is detached with setHolder(null) on reset or release. A
 * TickTimer calls refreshState at a fixed interval to resume whichever step is pending.
 */
package app.billing

import android.app.Activity
import android.os.Handler
import app.billing.listeners.BillingConnectionListenerHolder
import app.billing.listeners.ProductDetailsResponseListenerHolder
import app.billing.listeners.PurchaseUpdateListenerHolder
import app.billing.listeners.PurchasesResponseListenerHolder
import app.billing.repository.PurchaseRepository
import app.crash.CrashReporter
import app.ticker.TickTimer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Interval passed to retryTimer.start; each tick runs refreshState, which either moves the
 * connection forward or re-queries owned purchases.
 */
private const val RETRY_TIMEOUT_MILLIS = 30_000L

@Suppress("StaticFieldLeak")
class BillingManager(
    private val repo: PurchaseRepository,
    private val activity: Activity
) : BillingEngine, PurchasesUpdatedListener, PurchasesResponseListener, BillingClientStateListener,
    ProductDetailsResponseListener {

    /**
     * Lives in the companion, so these flags are shared by every BillingManager instance rather
     * than held per object.
     */
    private companion object {
        // Each of these problems is reported only once per process
        private var unknownProductReported: Boolean = false
        private var missingProductsReported = false

        /**
         * Records purchased ids that the catalog lacks, then keeps only PURCHASED, unacknowledged
         * purchases and drops unknown ids from each one. For example, a purchase of products [A,
         * X] where X is not in allSkus becomes ProductPurchase([packForSku(A)], quantity, token),
         * and X is recorded. A purchase whose ids are all unknown still yields an entry with an
         * empty products list.
         */
        private fun buildPurchases(
            products: ProductCatalog,
            purchases: List<Purchase>
        ): Set<ProductPurchase> {
            val purchasedProducts = purchases.flatMap { it.products }
            val unknownProducts = purchasedProducts.filter { it !in products.allSkus }
            // Every unknown id seen on the first such call is recorded as its own exception, and
            // the flag then blocks any later report.
            if (unknownProducts.isNotEmpty() && !unknownProductReported) {
                unknownProducts.forEach {
                    CrashReporter.recordException(
                        exception = IllegalStateException(it)
                    )
                }
                unknownProductReported = true
            }

            // Pending purchases and purchases that are already acknowledged are skipped, and toSet
            // merges entries that compare equal.
            return purchases
                .filter { !it.isAcknowledged && it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .map {
                    Triple(
                        it.purchaseToken,
                        it.products.filter { it in products.allSkus },
                        it.quantity
                    )
                }
                .map { (token, skus, quantity) ->
                    ProductPurchase(
                        products = skus.map { products.packForSku(it) },
                        quantity = quantity,
                        token = token,
                    )
                }
                .toSet()
        }

        /**
         * Keys each detail by its catalog product and stores the one-time offer's formatted price.
         * A detail with no one-time offer still gets an entry, and when two details map to the
         * same product the later one wins.
         */
        private fun buildPriceMap(
            products: ProductCatalog,
            details: List<ProductDetails>
        ): Map<PremiumProduct, FormattedPrice> =
            details.associate {
                products.packForSku(it.productId) to FormattedPrice(
                    it.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                )
            }

        /**
         * Keyed by product so that launchPurchaseFlow can find the ProductDetails it needs to
         * build billing flow params.
         */
        private fun buildDetailsMap(
            products: ProductCatalog,
            details: List<ProductDetails>
        ) = details.associateBy { products.packForSku(it.productId) }

        private fun BillingState.isDetailsLoaded() = this == BillingState.DETAILS_LOADED
    }

    /**
     * Only DETAILS_LOADED counts as ready; refreshState does nothing in TRYING_TO_CONNECT or
     * LOADING_PRODUCT_DETAILS and waits for a callback instead.
     */
    private enum class BillingState {
        NOT_CONNECTED,
        TRYING_TO_CONNECT,
        CONNECTED,
        LOADING_PRODUCT_DETAILS,
        DETAILS_LOADED,
        RELEASED,
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this manager, so
     * all reposted callbacks run there.
     */
    private val handler = Handler()
    private var state = BillingState.NOT_CONNECTED
    private val listeners = mutableSetOf<BillingEngine.BillingListener>()
    private val productIds = ProductCatalog()
    /**
     * Starts with no target; it is pointed at this only after product details load and is detached
     * again on reset or release.
     */
    private val purchaseUpdateListener = PurchaseUpdateListenerHolder(null)

    private var connectionListenerHolder: BillingConnectionListenerHolder? = null
    /**
     * The client gets the holder rather than this, so purchase updates can be routed to this or
     * detached without rebuilding the client.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(purchaseUpdateListener)
        .enablePendingPurchases()
        .build()

    private val retryTimer = TickTimer(listener = object : TickTimer.TickListener {
        override fun onTick(elapsedMillis: Long) {
            refreshState()
        }
    })

    /**
     * Both maps are non-null only after a complete details response and are cleared on reset and
     * release; getProductPrices and launchPurchaseFlow dereference them with !!.
     */
    private var productPrices: Map<PremiumProduct, FormattedPrice>? = null
    private var productDetailsById: Map<PremiumProduct, ProductDetails>? = null

    private var productDetailsResponseListenerHolder: ProductDetailsResponseListenerHolder? = null
    private var purchasesResponseListener: PurchasesResponseListenerHolder? = null

    /**
     * Requires DETAILS_LOADED. The previous holder is detached before a new one is created, so
     * only the latest query's holder points back at this.
     */
    private fun queryOwnedPurchases() {
        check(isConnected())
        purchasesResponseListener?.setHolder(null)
        purchasesResponseListener = PurchasesResponseListenerHolder(this)
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val listener = purchasesResponseListener!!
        billingClient.queryPurchasesAsync(params, listener)
    }

    /**
     * Listeners hear only about crossings into or out of DETAILS_LOADED. For example,
     * LOADING_PRODUCT_DETAILS to DETAILS_LOADED sends onReadyChanged(true), DETAILS_LOADED to
     * NOT_CONNECTED sends false, and CONNECTED to LOADING_PRODUCT_DETAILS sends nothing.
     * repo.isReady is only ever set to true here.
     */
    private fun setState(newState: BillingState) {
        val wasReady = state.isDetailsLoaded()
        state = newState
        val isReady = state.isDetailsLoaded()
        if (wasReady != isReady) {
            if (isReady) {
                repo.isReady = true
            }

            listeners.forEach { it.onReadyChanged(isReady) }
        }
    }

    /**
     * Returns to NOT_CONNECTED, detaches every holder and drops cached details, so the next
     * refreshState starts over with startConnection.
     */
    private fun resetConnection() {
        setState(BillingState.NOT_CONNECTED)
        purchaseUpdateListener.setHolder(null)
        connectionListenerHolder?.setHolder(null)
        connectionListenerHolder = null
        productDetailsResponseListenerHolder?.setHolder(null)
        productDetailsResponseListenerHolder = null
        purchasesResponseListener?.setHolder(null)
        purchasesResponseListener = null
        productPrices = null
        productDetailsById = null
    }

    /**
     * Precondition is NOT_CONNECTED. If the client is already ready, the handshake is skipped and
     * details are queried at once.
     */
    private fun startConnection() {
        check(state == BillingState.NOT_CONNECTED)
        if (billingClient.isReady) {
            onConnected()
        } else {
            setState(BillingState.TRYING_TO_CONNECT)
            connectionListenerHolder = BillingConnectionListenerHolder(this)
            billingClient.startConnection(connectionListenerHolder!!)
        }
    }

    private fun onConnected() {
        setState(BillingState.CONNECTED)
        queryProductDetails()
    }

    /**
     * Listeners are called only when at least one purchase survives the filtering in
     * buildPurchases.
     */
    private fun processPurchases(purchases: List<Purchase>) {
        val products = purchases.toList().let { buildPurchases(productIds, it) }
        if (products.isEmpty().not()) {
            listeners.forEach { it.onPurchasesUpdated(products) }
        }
    }

    /**
     * Must run in CONNECTED and asks for every catalog SKU as an INAPP product in a single
     * request.
     */
    private fun queryProductDetails() {
        check(state == BillingState.CONNECTED)
        setState(BillingState.LOADING_PRODUCT_DETAILS)
        val params = productIds.allSkus
            .map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            .let {
                QueryProductDetailsParams.newBuilder()
                    .setProductList(it)
                    .build()
            }

        // The response handler clears this holder, so a leftover one is recorded and then detached
        // before it is replaced.
        if (productDetailsResponseListenerHolder != null) {
            CrashReporter.recordException(
                IllegalStateException("productDetailsResponseListenerHolder should be null. state = $state")
            )
        }

        productDetailsResponseListenerHolder?.setHolder(null)
        productDetailsResponseListenerHolder = ProductDetailsResponseListenerHolder(this)
        val listener = productDetailsResponseListenerHolder!!
        billingClient.queryProductDetailsAsync(params, listener)
    }

    /**
     * Requires DETAILS_LOADED, and the product must have loaded details, otherwise !! throws.
     */
    override fun launchPurchaseFlow(product: PremiumProduct) {
        check(isConnected())
        val productDetails = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetailsById!![product]!!)
            .build()
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetails))
            .build()

        billingClient.launchBillingFlow(activity, flowParams)
    }

    override fun getProductPrices(): Map<PremiumProduct, FormattedPrice> {
        check(isConnected())
        return productPrices!!
    }

    /**
     * check throws IllegalStateException when a listener is added twice or removed without having
     * been added.
     */
    override fun addListener(listener: BillingEngine.BillingListener) {
        check(listener !in listeners)
        listeners += listener
    }

    override fun isConnected(): Boolean = state.isDetailsLoaded()

    override fun consumePurchase(token: String) {
        check(isConnected())
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        // The consume result is ignored, so callers get no success or failure signal.
        billingClient.consumeAsync(consumeParams) { _, _ -> }
    }

    override fun removeListener(listener: BillingEngine.BillingListener) {
        check(listener in listeners)
        listeners -= listener
    }

    override fun refresh() {
        // Posted so that refreshState runs on the handler's thread like the billing callbacks.
        handler.post { refreshState() }
    }

    private fun refreshState() {
        // If the client lost readiness partway through, the reset puts the state at NOT_CONNECTED,
        // so the when below reconnects in the same call.
        if (!billingClient.isReady) {
            if (state != BillingState.TRYING_TO_CONNECT && state != BillingState.NOT_CONNECTED) {
                resetConnection()
            }
        }

        when (state) {
            BillingState.NOT_CONNECTED -> startConnection()
            BillingState.TRYING_TO_CONNECT -> {}
            BillingState.CONNECTED -> queryProductDetails()
            BillingState.LOADING_PRODUCT_DETAILS -> {} // nothing to do
            // While ready, each refresh or timer tick queries owned purchases again.
            BillingState.DETAILS_LOADED -> queryOwnedPurchases()
            BillingState.RELEASED -> {}
        }
    }

    override fun onBillingServiceDisconnected() {
        handler.post {
            // After the reset, the next refreshState starts a new connection.
            resetConnection()
        }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        handler.post {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                onConnected()
            } else {
                // A failed setup goes back to NOT_CONNECTED; the retry timer or refresh reconnects
                // later.
                resetConnection()
            }
        }
    }

    /**
     * Readiness needs details for every first-level SKU, and other returned details are discarded.
     * For example, with firstLevelSkus {a, b} and a reply containing only a, the state returns to
     * CONNECTED so that refreshState queries again, and missing [b] is recorded once per process.
     */
    override fun onProductDetailsResponse(
        result: BillingResult,
        details: MutableList<ProductDetails>
    ) {
        handler.post {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Assumes the holder set in queryProductDetails is still present; it is cleared
                // before any later query creates a new one.
                productDetailsResponseListenerHolder!!.setHolder(null)
                productDetailsResponseListenerHolder = null
                val filteredDetails = details.filter {
                    it.productId in productIds.firstLevelSkus
                }

                if (productIds.firstLevelSkus.any { id -> filteredDetails.none { it.productId == id } }) {
                    setState(BillingState.CONNECTED)
                    if (!missingProductsReported) {
                        val missingProductIds = productIds.firstLevelSkus.filter { id ->
                            filteredDetails.none { it.productId == id }
                        }
                        CrashReporter.recordException(
                            IllegalStateException(
                                "missingProductIds = $missingProductIds"
                            )
                        )
                        missingProductsReported = true
                    }
                    return@post
                }
                productPrices = filteredDetails.let { buildPriceMap(productIds, it) }
                productDetailsById = filteredDetails.let { buildDetailsMap(productIds, it) }
                // Purchase updates are routed to this only once products can be mapped to their
                // details.
                purchaseUpdateListener.setHolder(this)
                setState(BillingState.DETAILS_LOADED)
                queryOwnedPurchases()
            } else {
                // On an error response, a client that is no longer ready triggers a full reset;
                // otherwise the state falls back to CONNECTED so that only the details query is
                // repeated.
                if (!billingClient.isReady) {
                    resetConnection()
                } else {
                    setState(BillingState.CONNECTED)
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        handler.post {
            // Non-OK results and a null purchase list are dropped without notifying listeners.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                processPurchases(purchases)
            }
        }
    }

    override fun onQueryPurchasesResponse(
        result: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        handler.post {
            // Only OK responses are processed; unacknowledged purchases found here reach listeners
            // the same way as live updates.
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchases(purchases)
            }
        }
    }

    override fun release() {
        // Setting RELEASED first sends onReadyChanged(false) if the engine was ready, before the
        // holders and caches are torn down.
        setState(BillingState.RELEASED)
        purchaseUpdateListener.setHolder(null)
        connectionListenerHolder?.setHolder(null)
        connectionListenerHolder = null
        productDetailsResponseListenerHolder?.setHolder(null)
        productDetailsResponseListenerHolder = null
        purchasesResponseListener?.setHolder(null)
        purchasesResponseListener = null
        productDetailsById = null
        productPrices = null
        // Removes pending reposted callbacks so none run after the client's connection is ended.
        handler.removeCallbacksAndMessages(null)
        billingClient.endConnection()
        retryTimer.stop()
    }

    init {
        // Construction connects at once, and the timer keeps retrying or refreshing every
        // RETRY_TIMEOUT_MILLIS until release.
        startConnection()
        retryTimer.start(RETRY_TIMEOUT_MILLIS)
    }
}
