/*
 * Checks GoldAccount over a RestGoldStorage on the gold preferences file. Each addGold tells
 * listeners the running total, 30 then 30 + 12 = 42. A second account over the same file reads 42,
 * so the amount is stored, not only held in memory, and a negative amount throws
 * IllegalStateException.
 */
package wallet

import android.content.Context
import app.gold.RestGoldStorage
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoldAccountTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun storage() = RestGoldStorage(SharedPrefsStore(context.getSharedPreferences("GOLD_HOLDER_PREFS_NAME", Context.MODE_PRIVATE)))

    @Test
    fun addedGoldIsKeptAndToldAndNegativeAmountsAreRefused() {
        val account = GoldAccount(storage())
        val told = mutableListOf<Long>()
        account.addListener(object : GoldHolder.GoldListener {
            override fun onRestGoldChanged(restGold: Long) {
                told.add(restGold)
            }
        })
        account.addGold(30)
        account.addGold(12)

        assertEquals(listOf(30L, 42L), told)
        assertEquals(42L, GoldAccount(storage()).gold)
        assertThrows(IllegalStateException::class.java) { account.addGold(-1) }
    }
}
