/*
 * Checks bot play in three ways: full hold'em hands where every seat is a bot, the bot move
 * factory's threading and one-move-at-a-time rule, and equity estimates for known hands. Before
 * each test the app's split-test chain is built. playHands then loops over the game state: it asks
 * a chooser for each move, checks the move against the current options and applies it, until the
 * hand stops running.
 */
package bot.engine

import android.content.Context
import android.os.Looper
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.bot.BotActionProvider
import app.poker.game.CardSourceDecorator
import app.poker.game.HoldemGame
import app.poker.game.ShuffledDeck
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import bot.move.BotMoveFactoryImpl
import com.dorvato.poker.model.common.game.Card
import equity.AvgEquityThread
import equity.EquityCalculator as HeroEquity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import poker.Action
import poker.table.GameState
import room.RoomType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BotMovesTest {

    @Before
    fun splitTests() {
        // the app's split-test chain, for a player too old for any test group
        val context = RuntimeEnvironment.getApplication()
        fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        val scheme = SplitTestScheme()
        SplitTestManager(renvitro.SplitTestManager(store("split"), scheme), scheme,
            SessionTrackerImpl(SessionTimeStorage(store("session")), 100))
    }

    /**
     * Finds the Card whose toString equals the given text, such as "Kc"; first throws
     * NoSuchElementException when no card matches.
     */
    private fun card(l: String) = Card.values().first { it.toString() == l }

    /** Plays whole hands where every seat is a bot and checks each move against its options. */
    private fun playHands(seats: Int, hands: Int, roomType: RoomType, choose: (GameState) -> Action) {
        repeat(hands) {
            // Blinds are 10/20 and every seat starts with 2000 chips; the card-source decorator is
            // given an identity lambda.
            val game = HoldemGame(ShuffledDeck(), 10L, 20L, List(seats) { 2000L }, emptyList<Int>(), CardSourceDecorator { it })
            game.start()
            var moves = 0
            while (game.state.status == GameState.GameStatus.RUNNING) {
                val state = game.state
                val action = choose(state)
                // The message names the action and the options, so a failed check shows what was
                // offered.
                assertTrue("$action for ${state.moveOptions}", state.moveOptions!!.isValid(action))
                game.makeMove(action)
                moves++
                assertTrue(moves < 200)
            }
            // Chips are neither made nor lost within a hand: the stacks sum to seats × 2000 at the
            // end, for example 10000 for five seats.
            assertEquals(seats * 2000L, game.state.players.sumOf { it.restMoney })
        }
    }

    @Test
    fun smartBotsPlayLegalMovesToTheEndOfEachHand() {
        // Six five-seat cash hands, then six heads-up SNG hands, with the last argument set
        // differently for each room type.
        playHands(5, 6, RoomType.CASH) { BotEngine.chooseAction(it, RoomType.CASH, false) }
        playHands(2, 6, RoomType.SNG) { BotEngine.chooseAction(it, RoomType.SNG, true) }
    }

    @Test
    fun instantBotsPlayLegalMovesToTheEndOfEachHand() {
        val provider = BotActionProvider()
        // The instant provider's random moves must pass the same legality check as the smart
        // engine's.
        playHands(4, 10, RoomType.CASH) { provider.createRandomMove(it, RoomType.CASH) }
    }

    @Test
    fun aBotMoveIsPostedBackToTheMainThreadAndTheFactoryTakesOneAtATime() {
        val game = HoldemGame(ShuffledDeck(), 10L, 20L, List(3) { 2000L }, emptyList<Int>(), CardSourceDecorator { it })
        game.start()
        val state = game.state
        val factory = BotMoveFactoryImpl()
        var posted: Action? = null
        var thread: Thread? = null
        // The callback records the action and the thread it runs on; start sets the bot's work
        // going.
        factory.create(state.moveOptions!!, state, RoomType.CASH, 0, 0, 0f) {
            posted = it
            thread = Thread.currentThread()
        }.start()
        // a second move while the first runs is refused
        assertTrue(runCatching { factory.create(state.moveOptions!!, state, RoomType.CASH, 0, 0, 0f) {} }.isFailure)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, running the main looper every 50 ms, because the move arrives by a
        // post to the main thread.
        while (posted == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(posted)
        // The callback ran on the main looper's thread, not on the bot's own thread.
        assertEquals(Looper.getMainLooper().thread, thread)
        assertTrue(state.moveOptions!!.isValid(posted!!))
        // a cancelled move never arrives, and frees the factory
        var late: Action? = null
        // Started and cancelled at once. The 2.1 s wait below is longer than the bots' one to two
        // seconds of thinking, so a post that was not dropped would have arrived.
        factory.create(state.moveOptions!!, state, RoomType.CASH, 0, 0, 0f) { late = it }.apply { start(); cancel() }
        Thread.sleep(2100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, late)
        // Creating another move succeeds, which shows the cancel freed the factory; this one is
        // cancelled straight away.
        factory.create(state.moveOptions!!, state, RoomType.CASH, 0, 0, 0f) {}.cancel()
    }

    @Test
    fun equityOfAKnownMatchUpIsWithinTolerance() {
        // The first list holds the opponents' hole cards (KK and an unknown hand), then comes the
        // bot's AA, then a three-card flop.
        val calculator = EquityCalculator(
            listOf(listOf(card("Kc"), card("Kd")), listOf(Card.CARD_UNKNOWN, Card.CARD_UNKNOWN)),
            listOf(card("Ac"), card("Ad")), listOf(card("2h"), card("7s"), card("9d")))
        // AA against KK and a random hand on a dry flop: 0.771 by a 200000-deal count
        assertEquals(0.77f, calculator.getBotEquity(), 0.06f)
        val opponents = calculator.computeEquities()
        // KK against two random hands
        assertEquals(0.68f, opponents[0], 0.07f)
        // The unknown hand gets -1 instead of an estimate.
        assertEquals(-1f, opponents[1])
        // the hero's equity thread: AA against one random hand, delivered on the main thread
        var delivered = -1f
        // Started with AA and no board; join waits for the thread to end, so the posted equity is
        // queued when the main looper is run below.
        HeroEquity.startEquityThread(listOf(card("Ac"), card("Ad")), emptyList<Card>()).apply {
            setListener(object : AvgEquityThread.EquityListener {
                override fun onEquity(equity: Float) { delivered = equity }
            })
            join()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0.85f, delivered, 0.05f)
    }
}
