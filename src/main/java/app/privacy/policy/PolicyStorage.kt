/*
 * Stores policy acceptance as a boolean in a key-value store, and writes a scheme version tag
 * whenever an instance is built.
 */
package app.privacy.policy

import app.storage.KeyValueStorage
import app.policy.PolicyAcceptance

class PolicyStorage(private val storage: KeyValueStorage) : PolicyAcceptance {

    /**
     * Runs on each construction and overwrites any tag already stored.
     */
    init {
        storage.putString(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE_1)
    }

    override fun setPolicyAccepted(accepted: Boolean) {
        storage.putBoolean(POLICY_ACCEPTED_KEY, accepted)
    }

    /**
     * Returns false until a value has been saved.
     */
    override fun isPolicyAccepted(): Boolean = storage.getBoolean(POLICY_ACCEPTED_KEY, false)

    private companion object {
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val SCHEME_VERSION_VALUE_1 = "SCHEME_VERSION_VALUE_1"
        private const val POLICY_ACCEPTED_KEY = "POLICY_ACCEPTED_KEY"
    }

}
