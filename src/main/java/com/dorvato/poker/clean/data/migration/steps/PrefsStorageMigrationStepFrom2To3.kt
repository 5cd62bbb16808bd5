/*
 * Converts storage from scheme 2 to 3 by copying the balance out of the JSON file named data in
 * the app files directory. The money field of the UserData JSON under key "1" becomes a money
 * entry in the money holder preferences. Scheme version 3 is then recorded, and only after that
 * are the old file and two legacy preferences files removed.
 */
package com.dorvato.poker.clean.data.migration.steps

import android.content.Context
import androidx.annotation.Keep
import app.migration.MigrationStep
import json.JsonConverter
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

internal class PrefsStorageMigrationStepFrom2To3(
    private val context: Context
) : MigrationStep {
    override val fromVersion = 2L
    override val toVersion = 3L

    // Returns null when the file can't be read or doesn't contain valid JSON.
    private fun File.readJsonFile(): JSONObject? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(FileReader(this))
            val builder = StringBuilder()
            val buffer = CharArray(8192)
            var read = 0
            // The loop stops when read returns -1 at end of stream. Every chunk of up to 8192
            // chars is appended, so a file of any length is read in full.
            while (reader.read(buffer).also { read = it } > 0) {
                builder.append(buffer, 0, read)
            }
            JSONObject(builder.toString())
        } catch (e: IOException) {
            null
        } catch (e: JSONException) {
            null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
    }

    override fun execute() {
        val dataFile = File(context.getFilesDir(), "data")

        val jsonData = dataFile.readJsonFile() ?: JSONObject()
        val moneyEntryData = jsonData
            .takeIf { it.has("1") }
            ?.getString("1")
        val converter = JsonConverter()
        // Example: a saved money of 2500 becomes restMoney 2500. No file, unparseable JSON or a
        // missing "1" key falls back to 100,000. gameMoney is always reset to 0.
        val restMoney = moneyEntryData
            ?.let {
                converter.fromJson(
                    it, UserData::class.java
                ).money
            }
            ?: 100_000L

        val newMoneyEntryData = converter.toJson(
            MoneyEntryPersistable(
                restMoney = restMoney,
                gameMoney = 0L
            )
        )

        context.getSharedPreferences("MONEY_HOLDER_PREFS_NAME", 0)
            .edit()
            .putString("MONEY_ENTRY_KEY", newMoneyEntryData)
            .commit()

        context.getSharedPreferences("PREFS_STORAGE_MANAGER_PREFS_NAME", 0)
            .edit()
            .putLong("SCHEME_VERSION_KEY", toVersion)
            .commit()

        // Cleanup runs only after both synchronous commits, so stopping earlier keeps the source
        // data available.
        dataFile.delete()
        context.getSharedPreferences("SHARE_PREFS_NAME", 0).edit().clear().commit()
        context.getSharedPreferences("INSTALL_REFERRER_PREFS_NAME", 0).edit().clear().commit()
    }

    @Keep
    private data class MoneyEntryPersistable(
        val restMoney: Long,
        val gameMoney: Long
    )

    @Keep
    private data class UserData(
        val id: Long,
        val money: Long,
        val lastHourGiftTakeTime: Long,
        val consumedTokens: Set<String>
    )
}
