/*
 * Keeps one MoneyEntry in a KeyValueStorage as a JSON string under a fixed key, passing through
 * MoneyEntryPersistable in both directions so the stored fields are those of that class rather
 * than of MoneyEntry. Saving serializes the persistable copy, and loading parses it back and maps
 * it to a MoneyEntry. Construction writes a scheme-version marker.
 */
package com.dorvato.poker.anotherclean.common.repository.moneyholder

import app.chips.MoneyEntry
import app.chips.MoneyHolderRepo
import app.storage.KeyValueStorage
import com.google.gson.reflect.TypeToken
import json.JsonConverter

internal class MoneyHolderRepoImpl(
    private val storage: KeyValueStorage
) : MoneyHolderRepo {
    private val gson = JsonConverter()

    override fun hasMoneyEntry(): Boolean {
        return storage.contains(MONEY_ENTRY_KEY)
    }

    override fun loadMoneyEntry(): MoneyEntry {
        // check throws IllegalStateException when nothing has been saved yet, so callers must test
        // hasMoneyEntry first.
        check(hasMoneyEntry())
        return gson.fromJson<MoneyEntryPersistable>(
            storage.getString(MONEY_ENTRY_KEY),
            object : TypeToken<MoneyEntryPersistable>() {}.type
        ).toEntry()
    }

    override fun saveMoneyEntry(value: MoneyEntry) {
        storage.put(
            MONEY_ENTRY_KEY,
            gson.toJson(value.toPersistable())
        )
    }

    init {
        // Runs at construction, before any load or save, and overwrites the version marker every
        // time an instance is created.
        storage.put(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE_1)
    }

    private companion object {
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val SCHEME_VERSION_VALUE_1 = "SCHEME_VERSION_VALUE_1"
        private const val MONEY_ENTRY_KEY = "MONEY_ENTRY_KEY"

        private fun MoneyEntry.toPersistable(): MoneyEntryPersistable {
            return MoneyEntryPersistable(
                restMoney = restMoney,
                gameMoney = gameMoney
            )
        }

        private fun MoneyEntryPersistable.toEntry(): MoneyEntry {
            return MoneyEntry(
                restMoney = restMoney,
                gameMoney = gameMoney
            )
        }
    }
}
