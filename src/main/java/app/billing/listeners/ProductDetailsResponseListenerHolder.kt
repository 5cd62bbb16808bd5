/*
 * The same indirection for product-details answers: the billing client holds this object, and
 * clearing the target drops any answer that arrives afterwards.
 */
package app.billing.listeners

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/** Forwards to its target until setHolder(null). */
class ProductDetailsResponseListenerHolder(private var target: ProductDetailsResponseListener?) :
    ProductDetailsResponseListener {

    /**
     * If the target is replaced while a request is pending, its answer goes to the new target.
     */
    fun setHolder(target: ProductDetailsResponseListener?) {
        this.target = target
    }

    override fun onProductDetailsResponse(result: BillingResult, details: MutableList<ProductDetails>) {
        target?.onProductDetailsResponse(result, details)
    }
}
