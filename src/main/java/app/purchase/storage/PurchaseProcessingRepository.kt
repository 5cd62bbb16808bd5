/*
 * Keeps every granted purchase token in one string set under a single storage key; a caller asks
 * isGranted before granting and calls setGranted afterwards.
 */
package app.purchase.storage

import app.storage.KeyValueStorage

/** The tokens of the purchases whose rewards were granted, so that none is granted twice. */
class PurchaseProcessingRepository(private val storage: KeyValueStorage) {

    fun isGranted(token: String): Boolean = token in storage.getStringSet(GRANTED_TOKENS_KEY, emptySet())

    fun setGranted(token: String) {
        // Reads the whole set and writes back a new one with the token added, so adding a token
        // already present leaves the stored set as it was.
        storage.putStringSet(GRANTED_TOKENS_KEY, storage.getStringSet(GRANTED_TOKENS_KEY, emptySet()) + token)
    }

    private companion object {
        const val GRANTED_TOKENS_KEY = "GRANTED_TOKENS_KEY"
    }
}
