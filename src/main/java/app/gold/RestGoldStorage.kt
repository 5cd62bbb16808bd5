/*
 * Keeps the rest-gold balance as a Long under one fixed key in the injected KeyValueStorage, and
 * reads 0 when nothing is stored.
 */
package app.gold

import app.storage.KeyValueStorage
import wallet.GoldSource

class RestGoldStorage(
    private val storage: KeyValueStorage
) : GoldSource {

    override fun getRestGold(): Long = storage.getLong(REST_GOLD_KEY, 0)

    override fun setRestGold(gold: Long) {
        storage.putLong(REST_GOLD_KEY, gold)
    }

    private companion object {
        private const val REST_GOLD_KEY = "REST_GOLD_KEY"
    }
}
