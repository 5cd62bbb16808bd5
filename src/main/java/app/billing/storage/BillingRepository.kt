/*
 * PurchaseRepository over the key-value storage; isReady reads false until something sets it.
 */
package app.billing.storage

import app.billing.repository.PurchaseRepository
import app.storage.KeyValueStorage

class BillingRepository(private val storage: KeyValueStorage) : PurchaseRepository {
    override var isReady: Boolean
        get() = storage.getBoolean(KEY_READY, false)
        set(value) = storage.putBoolean(KEY_READY, value)

    private companion object {
        // Changing this key makes every device read false again.
        const val KEY_READY = "billing_was_ready"
    }
}
