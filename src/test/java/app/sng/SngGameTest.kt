/*
 * Plays a whole sit-and-go tournament with a real chip wallet and real level, gold and challenge
 * stores over shared preferences, and checks how the buy-in moves between available and locked
 * chips. The wallet is set to 1000 before the game is built, so the game's constructor locking the
 * 100 buy-in shows at once. The first test drives the hero by polling the game's status until it
 * is SngFinished. The second test closes the game before any hand.
 */
package app.sng

import android.content.Context
import android.os.Looper
import app.challenges.ChallengesManager
import app.challenges.ChallengesRepo
import app.chips.ChipWallet
import app.gold.RestGoldStorage
import app.group.EmptyGroupCache
import app.level.LevelStore
import app.media.Playback
import app.prize.SngDescriptor
import app.reward.MoneyGranter
import app.sound.SoundSettings
import app.storage.SharedPrefsStore
import city.City
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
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
import sng.room.HeroFoldedStatus
import sng.room.HeroMoveStatus
import sng.room.SngFinished
import sng.room.WaitingNextHand
import wallet.GoldAccount
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SngGameTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    // buy-in 100; five players with 300 chips each, blinds 10/20; prizes 500/300/200
    private val descriptor = SngDescriptor(100L, 500L, 300L, 200L, 5, 300L, 10L, 20L, City.FIRST)
    private val tracker = appServices()
    /**
     * Consumes the difference between 1000 and the stored balance, so the asserts can count from
     * 1000 chips.
     */
    private val wallet = ChipWallet(MoneyHolderRepoImpl(store("money"))).apply { consume(1000L - available) }
    private val granter = MoneyGranter(wallet)
    private val levels = LevelStore(store("level"), granter)
    /**
     * The dynamic proxy's handler answers every Playback method with null.
     */
    private val playback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Playback::class.java)) { _, _, _ -> null } as Playback

    private fun game() = SngGame(
        wallet, GoldAccount(RestGoldStorage(store("gold"))), levels, RewardBoostController(granter),
        ChallengesManager(ChallengesRepo(store("challenges")), levels, granter), EmptyGroupCache(),
        SoundSettings(store("sound")), descriptor, playback, FixedGamePlay(), tracker
    )

    @Test
    fun aTournamentIsPlayedToItsEndAndThePlaceIsPaidToTheWallet() {
        val game = game()
        // Building the game already moved the 100 buy-in from available to locked: 1000 became 900
        // available and 100 locked.
        assertEquals(900L, wallet.available)
        assertEquals(100L, wallet.locked)
        game.start()
        // the hero shoves every hand; bots answer on their own threads
        val deadline = System.currentTimeMillis() + 120_000
        while (game.videoSize.status !is SngFinished) {
            // Each status gets its own answer: a folded hero calls reset and a wait for the next
            // hand calls pause. Any other status sleeps 20 ms and runs the main looper, so moves
            // the bots posted get handled.
            when (val status = game.videoSize.status) {
                is HeroMoveStatus -> {
                    val options = status.options().moveOptions!!
                    // The hero raises the most allowed when raising is possible, otherwise he
                    // calls; moveOptions is required to be non-null at his turn.
                    game.setSource(if (options.canRaise) Action.raise(options.maxRaise) else Action.call())
                }
                is HeroFoldedStatus -> game.reset()
                is WaitingNextHand -> game.pause()
                else -> { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            }
            check(System.currentTimeMillis() < deadline)
        }
        val finished = game.videoSize.status as SngFinished
        // The expected payout follows the descriptor's prizes: places 1, 2 and 3 get 500, 300 and
        // 200, and any other place gets 0.
        val prize = when (finished.heroPlace) { 1 -> 500L; 2 -> 300L; 3 -> 200L; else -> 0L }
        assertEquals(prize, finished.heroPrizeMoney)
        // No chips stay locked once the tournament has ended.
        assertEquals(0L, wallet.locked)
        // level rewards may come on top of the prize, never less
        assertTrue(wallet.available >= 900L + prize)
        game.close()
        // Closing after the end must leave the prize in the wallet.
        assertTrue(wallet.available >= 900L + prize)
    }

    @Test
    fun leavingBeforeAnyHandIsPlayedGivesTheBuyInBack() {
        val game = game()
        game.start()
        game.close()
        // Closing right after start, before any hand, takes available from 900 back to 1000 and
        // locked from 100 to 0.
        assertEquals(1000L, wallet.available)
        assertEquals(0L, wallet.locked)
    }
}
