/*
 * Checks LevelStore over preferences and a MoneyGranter: added experience passes as many levels as
 * it covers, the remainder carries into the new level, each level passed fires onLevelUp once with
 * its chip reward paid into the wallet, and the level persists across a new store on the same
 * preferences.
 */
package app.level

import android.content.Context
import app.chips.ChipWallet
import app.reward.MoneyGranter
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LevelStoreTest {
    private fun prefs(name: String) =
        SharedPrefsStore(RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE))

    private val wallet = ChipWallet(MoneyHolderRepoImpl(prefs("money")))
    /**
     * Level-up chip rewards go through MoneyGranter into this wallet, which is what
     * wallet.available measures.
     */
    private val levels = LevelStore(prefs("levels"), MoneyGranter(wallet))

    @Test
    fun experiencePassesLevelsCarriesTheRestAndPaysEachLevelOnce() {
        val ups = mutableListOf<Pair<Int, Long>>()
        levels.addListener(object : LevelManager.LevelListener {
            override fun onLevelUpdated(levelInfo: LevelInfo, experience: Long) {}
            override fun onLevelUp(newLevel: Int, chipsReward: Long, goldReward: Long, ticketReward: Long) {
                ups.add(newLevel to chipsReward)
            }
            override fun onProgressUpdated(level: Int, chipsReward: Long) {}
        })
        val before = wallet.available
        // level 0 needs 1000, level 1 needs 2000: 3500 reaches level 2 with 500 over
        levels.addExperience(3500)
        // 3500 − 1000 − 2000 leaves 500 toward level 2.
        assertEquals(LevelInfo(2, 500, 3000), levels.levelInfo)
        // One onLevelUp per level passed, in order: 10000 chips for level 1 and 20000 for level 2.
        assertEquals(listOf(1 to 10000L, 2 to 20000L), ups)
        // 10000 + 20000 gives the 30000 added to the wallet.
        assertEquals(before + 30000L, wallet.available)
        // a new store over the same prefs keeps the level
        assertEquals(2, LevelStore(prefs("levels"), MoneyGranter(wallet)).level)
    }
}
