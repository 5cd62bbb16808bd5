/*
 * Checks the migration that PrefsStorageManager runs in its constructor by seeding Robolectric's
 * shared preferences and files directory, building the manager, and reading the results back. The
 * stored scheme version decides which steps run. With no version stored and a legacy data file
 * present, the money record is carried over, the rate flag moves to its new file, and obsolete
 * files are emptied. With no version and no data file, only the version is written. With 13
 * stored, only the steps after it run. A blacklisted preferences name makes the constructor throw.
 */
package app.prefs2

import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrefsStorageManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * -1 means nothing was stored, so reading 19 proves that the constructor wrote the version.
     */
    private fun schemeVersion() = prefs("PREFS_STORAGE_MANAGER_PREFS_NAME").getLong("SCHEME_VERSION_KEY", -1)

    @Test
    fun legacyInstallKeepsItsMoneyAndClearsObsoletePrefs() {
        // Legacy store: a JSON object keyed by id, whose value is a player record as a JSON
        // string. The manager is expected to carry over its money and delete the file.
        val dataFile = File(context.filesDir, "data")
        dataFile.writeText(JSONObject().put("1",
            """{"id":1,"money":4321,"lastHourGiftTakeTime":0,"consumedTokens":[]}""").toString())
        // The old rate flag under its old file and key. It must reappear in ratePrefs under
        // IS_DIALOG_SHOWN_KEY, and the old file must end empty.
        prefs("RateModelImpl").edit().putBoolean("IS_RATE_DIALOG_SHOWN_PREFS_KEY", true).commit()
        // Seeded only so that their clearing can be seen.
        prefs("TWO_ACES_PREFS_NAME").edit().putInt("X", 1).commit()
        prefs("SHARE_PREFS_NAME").edit().putInt("X", 1).commit()

        val manager = PrefsStorageManager(context, emptySet())

        // The carried-over entry: the legacy money of 4321 becomes restMoney, and gameMoney starts
        // at 0.
        val moneyEntry = JSONObject(manager.moneyHolderPrefs.getString("MONEY_ENTRY_KEY")!!)
        assertEquals(4321L, moneyEntry.getLong("restMoney"))
        assertEquals(0L, moneyEntry.getLong("gameMoney"))
        assertFalse(dataFile.exists())
        assertTrue(manager.ratePrefs.getBoolean("IS_DIALOG_SHOWN_KEY", false))
        assertTrue(prefs("RateModelImpl").all.isEmpty())
        assertTrue(prefs("TWO_ACES_PREFS_NAME").all.isEmpty())
        assertTrue(prefs("SHARE_PREFS_NAME").all.isEmpty())
        assertEquals(19L, schemeVersion())
    }

    @Test
    fun freshInstallOnlyRecordsTheNewestVersion() {
        // With no data file there is nothing to migrate, so this obsolete file keeps its value and
        // no money entry is written.
        prefs("TWO_ACES_PREFS_NAME").edit().putInt("X", 1).commit()

        val manager = PrefsStorageManager(context, emptySet())

        assertEquals(19L, schemeVersion())
        assertFalse(manager.moneyHolderPrefs.contains("MONEY_ENTRY_KEY"))
        assertEquals(1, prefs("TWO_ACES_PREFS_NAME").getInt("X", 0))
    }

    @Test
    fun storedVersionRunsOnlyTheLaterSteps() {
        // Version 13 stored: the old rate flag survives and is not copied, so that move comes at
        // or before 13. The difficulty file is still emptied, so its clearing comes after 13.
        prefs("PREFS_STORAGE_MANAGER_PREFS_NAME").edit().putLong("SCHEME_VERSION_KEY", 13L).commit()
        prefs("RateModelImpl").edit().putBoolean("IS_RATE_DIALOG_SHOWN_PREFS_KEY", true).commit()
        prefs("DIFFICULTY_MANAGER_PREFS_NAME").edit().putInt("X", 1).commit()

        val manager = PrefsStorageManager(context, emptySet())

        assertFalse(manager.ratePrefs.contains("IS_DIALOG_SHOWN_KEY"))
        assertTrue(prefs("RateModelImpl").getBoolean("IS_RATE_DIALOG_SHOWN_PREFS_KEY", false))
        assertTrue(prefs("DIFFICULTY_MANAGER_PREFS_NAME").all.isEmpty())
        assertEquals(19L, schemeVersion())
    }

    /**
     * A name from the blacklist makes the constructor throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException::class)
    fun blacklistedPrefsNameIsRefused() {
        PrefsStorageManager(context, setOf("SETTINGS_PREFS_NAME"))
    }
}
