/*
 * Moves the player's balance from scheme 0 to 1. It reads the JSON file named data in the app
 * files directory, takes the money field of the UserData JSON stored under key "1", and writes it
 * as a money entry into the money holder preferences. It then records scheme version 1 and finally
 * deletes the old file and two legacy preferences files.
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

internal class PrefsStorageMigrationStepFrom0To1(
    private val context: Context
) : MigrationStep {
    override val fromVersion = 0L
    override val toVersion = 1L

    // Returns null when the file can't be read or doesn't contain valid JSON.
    private fun File.readJsonFile(): JSONObject? {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(FileReader(this))
            val builder = StringBuilder()
            val buffer = CharArray(8192)
            var read = 0
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8192
            // chars is appended, so a file of any length is read whole.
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
        // Example: a stored money of 2500 gives restMoney 2500. A missing file, invalid JSON or no
        // "1" key gives 100,000. gameMoney always starts at 0.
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

        // The source file and legacy preferences are removed only after both commits, so an
        // interruption before this point leaves the old data in place.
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
