/*
 * Checks a cash table built over the same real stores as the tournament test. The buy-in is locked
 * in the wallet when the table is built, the hero's stack stays locked through a hand, and closing
 * pays the stack back. A rebuy takes as much of the available balance as the maximum allows, and a
 * wallet below the minimum buy-in stops the table from being built.
 */
package briralix

import android.content.Context
import android.os.Looper
import app.challenges.ChallengesManager
import app.challenges.ChallengesRepo
import app.chips.ChipWallet
import app.gold.RestGoldStorage
import app.group.EmptyGroupCache
import app.level.LevelStore
import app.media.Playback
import app.prize.CashDescriptor
import app.reward.MoneyGranter
import app.sound.SoundSettings
import app.storage.SharedPrefsStore
import city.City
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.model.another.room.cash.GameHeroFolded
import com.dorvato.poker.model.another.room.cash.GameHeroMove
import com.dorvato.poker.model.another.room.cash.WaitNextHandStart
import dortarex.FixedGamePlay
import dortarex.appServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import poker.Action
import rewards.RewardBoostController
import wallet.GoldAccount
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BriraLixTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    // blinds 10/20, buy-in 400..2000, five seats
    private val descriptor = CashDescriptor(10L, 20L, 0L, 2000L, 400L, 5, City.FIRST)
    private val tracker = appServices()
    /**
     * Consumes the difference between 10000 and the stored balance, so the asserts count from
     * 10000.
     */
    private val wallet = ChipWallet(MoneyHolderRepoImpl(store("money"))).apply { consume(10_000L - available) }
    private val granter = MoneyGranter(wallet)
    private val levels = LevelStore(store("level"), granter)
    private val playback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Playback::class.java)) { _, _, _ -> null } as Playback

    private fun table() = BriraLix(
        wallet, GoldAccount(RestGoldStorage(store("gold"))), levels, RewardBoostController(granter),
        ChallengesManager(ChallengesRepo(store("challenges")), levels, granter), EmptyGroupCache(),
        SoundSettings(store("sound")), descriptor, playback, FixedGamePlay(), tracker
    )

    @Test
    fun theBuyInIsReservedForTheHandAndTheStackGoesBackOnClose() {
        val table = table()
        // the whole allowed buy-in is taken from the chips
        assertEquals(8000L, wallet.available)
        // 10000 splits into 8000 available and 2000 locked.
        assertEquals(2000L, wallet.locked)
        table.start()
        // bots move on their own threads and post back to the main thread; the hero folds
        val deadline = System.currentTimeMillis() + 30_000
        // Runs one hand until the hero has folded and the table waits for the next hand, bounded
        // by 30 s of wall time.
        while (table.room.status !is WaitNextHandStart) {
            // At the hero's turn he folds, and the folded status is answered with reset. Otherwise
            // the loop sleeps 20 ms and runs the main looper, so posted bot moves are handled.
            when (table.room.status) {
                is GameHeroMove -> table.sendMessage(Action.fold())
                is GameHeroFolded -> table.reset()
                else -> { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            }
            check(System.currentTimeMillis() < deadline)
        }
        // Seat 0 holds the hero.
        val stack = table.room.players[0].money
        // a folded hero loses at most his blind
        assertTrue(stack >= 1980L)
        // level-up and challenge rewards may have been paid meanwhile
        val before = wallet.available
        // The hero's stack is exactly what stays locked, so chips won at the table remain locked
        // until close.
        assertEquals(stack, wallet.locked)
        table.close()
        // Close moves the stack from locked to available; for example, 8000 before and a stack of
        // 1990 give 9990.
        assertEquals(before + stack, wallet.available)
        assertEquals(0L, wallet.locked)
    }

    @Test
    fun aRebuyTakesWhatTheWalletHasUpToTheMaximum() {
        val table = table()
        assertEquals(true, table.canRebuy(400L))
        // With 8000 available, a rebuy with minimum 400 and maximum 2000 returns the full 2000,
        // leaving 6000.
        assertEquals(2000L, table.rebuy(400L, 2000L))
        // unlock(5000) cuts the 6000 available to 1000, which is below the 2000 maximum.
        wallet.unlock(5000L)
        assertEquals(1000L, table.rebuy(400L, 2000L))
        assertEquals(0L, wallet.available)
        // The rebuy took all 1000; with 0 left even the 400 minimum can't be met.
        assertEquals(false, table.canRebuy(400L))
    }

    @Test(expected = IllegalStateException::class)
    fun noTableOpensWithoutTheMinimumBuyIn() {
        // This leaves 300 of the 10000 available, below the 400 minimum, so building the table
        // must throw IllegalStateException.
        wallet.unlock(9700L)
        table()
    }
}
