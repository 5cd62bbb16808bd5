/*
 * The same indirection for purchase queries. An answer goes to whichever target is set when it
 * arrives, or nowhere after setHolder(null).
 */
package app.billing.listeners

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/** Forwards to its target until setHolder(null). */
class PurchasesResponseListenerHolder(private var target: PurchasesResponseListener?) :
    PurchasesResponseListener {

    fun setHolder(target: PurchasesResponseListener?) {
        this.target = target
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        target?.onQueryPurchasesResponse(result, purchases)
    }
}
