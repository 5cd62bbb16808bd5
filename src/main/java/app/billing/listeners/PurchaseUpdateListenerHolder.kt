/*
 * The same indirection for purchase updates. purchases may be null and is handed on as it is, so
 * the target must accept null.
 */
package app.billing.listeners

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/** Forwards to its target until setHolder(null). */
class PurchaseUpdateListenerHolder(private var target: PurchasesUpdatedListener?) :
    PurchasesUpdatedListener {

    fun setHolder(target: PurchasesUpdatedListener?) {
        this.target = target
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        target?.onPurchasesUpdated(result, purchases)
    }
}
