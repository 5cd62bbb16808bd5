/*
 * Stands between the billing client and the real listener, so the client can keep one reference
 * while the target is swapped or cleared.
 */
package app.billing.listeners

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Forwards the store's callbacks to its target; setHolder(null) detaches it, so a late callback
 * after a reset or release goes nowhere.
 */
class BillingConnectionListenerHolder(private var target: BillingClientStateListener?) :
    BillingClientStateListener {

    fun setHolder(target: BillingClientStateListener?) {
        this.target = target
    }

    override fun onBillingServiceDisconnected() {
        // With a null target the callback is dropped silently rather than failing.
        target?.onBillingServiceDisconnected()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        target?.onBillingSetupFinished(result)
    }
}
