/*
 * Feeds StatsTracker cash hands, seeks, a tournament result, best-hand states and wallet changes.
 * It then builds a second tracker over the same preference file and checks what that tracker reads
 * back, both through the Playback view and through its own getters. The wallet starts at exactly
 * 1000 and the internet checker always reports offline.
 */
package app.media

import android.content.Context
import android.os.Looper
import app.ads.InternetChecker
import app.chips.ChipWallet
import app.storage.SharedPrefsStore
import city.City
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.statistics.repository.StatisticsManagerRepoImpl
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.evaluateBest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import room.RoomType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatsTrackerTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * consume(1000 - available) sets the balance to exactly 1000: with 1500 available it consumes
     * 500, and with 200 it consumes -800.
     */
    private val wallet = ChipWallet(MoneyHolderRepoImpl(store("money"))).apply { consume(1000L - available) }
    /**
     * Always offline, and listeners are ignored, so no connectivity change reaches the tracker.
     */
    private val offline = object : InternetChecker {
        override fun isConnected() = false
        override fun addListener(listener: InternetChecker.InternetCheckListener) {}
        override fun removeListener(listener: InternetChecker.InternetCheckListener) {}
    }

    /**
     * Each call builds a new tracker over the same "statistics" store, so a second tracker sees
     * what the first one saved.
     */
    private fun tracker() = StatsTracker(StatisticsManagerRepoImpl(store("statistics")), wallet, offline)

    @Test
    fun handsAndTournamentsRecordedByTheRoomsReachTheSummaryAfterARestart() {
        val tracker = tracker()
        // two cash hands at big blind 10: +100 (a win of 10 bb) and -30 (a loss of 3 bb), then a showdown
        tracker.recordSample(100L, 10L, 0.5f, "A", City.FIRST, RoomType.CASH)
        tracker.recordSample(-30L, 10L, 0.4f, "A", City.FIRST, RoomType.CASH)
        tracker.pause()
        tracker.seekTo(500L)
        // The summary later reports 500, so the larger of the two seek values is the one kept.
        tracker.seekTo(200L)
        // a tournament won: prize 150 for a buy-in of 100
        tracker.recordEvent(150L, 100L, 0.3f, "B", City.SECOND, 1)
        val royalFlush = listOf(Card.CARD_A_C, Card.CARD_K_C, Card.CARD_Q_C, Card.CARD_J_C, Card.CARD_T_C)
        tracker.setState(evaluateBest(royalFlush, 5))
        // The weaker pair of twos comes second, and the summary still holds the royal flush.
        tracker.setState(evaluateBest(listOf(Card.CARD_2_C, Card.CARD_2_D, Card.CARD_5_H, Card.CARD_9_C, Card.CARD_J_D), 5))
        wallet.consume(4000L)
        // The main looper is idled after each wallet change so that work posted for it runs before
        // the next change.
        shadowOf(Looper.getMainLooper()).idle()
        wallet.consume(-4500L)
        shadowOf(Looper.getMainLooper()).idle()

        // what the summary reads, from a new tracker over the same preferences
        val summary: Playback = tracker()
        assertEquals(2L, summary.positionUs)
        assertEquals(1L, summary.bitrate)
        assertEquals(1L, summary.speed)
        assertEquals(1L, summary.latencyUs)
        assertEquals(500L, summary.durationUs)
        assertEquals(5000L, summary.bufferedUs)
        assertEquals(royalFlush.toSet(), summary.state!!.cards.toSet())
        val stats = summary as StatsTracker
        // The tournament adds 150 - 100 = 50 to the 70 won in cash hands.
        assertEquals(100L - 30L + 50L, stats.moneyWin)
        assertEquals(2L, stats.getCashHandCount("A"))
        assertEquals(1L, stats.getSngCount("B"))
        assertEquals(0.5f, stats.getSngWinRate("B"), 1e-6f)
        // The stored items are cash results in big blinds: 100 / 10 = 10 and -30 / 10 = -3; the
        // tournament adds none.
        assertEquals(listOf(10f, -3f), StatisticsManagerRepoImpl(store("statistics")).getItems())
    }
}
