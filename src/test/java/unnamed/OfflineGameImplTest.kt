/*
 * Plays single hands of OfflineGameImpl, four seats of 1000 each, with the shown bots. An Events
 * listener records what the game reports. The first test plays the hero's calls and checks against
 * BotEngine moves until onFinished. The second folds the hero and lets finishRandomly end the hand
 * without per-move callbacks. Either way the checks are that chips are conserved and the hero's
 * reported money equals his diff. finishRandomly is allowed only after the hero has left the hand.
 */
package unnamed

import android.content.Context
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.bot.ActionHub
import app.bot.BotActionProvider
import app.poker.game.GameResult
import app.poker.game.ShuffledDeck
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import bot.engine.BotEngine
import com.dorvato.poker.model.another.game.offline.Finished
import com.dorvato.poker.model.another.game.offline.FinishedRandomly
import com.dorvato.poker.model.another.game.offline.Finishing
import com.dorvato.poker.model.another.game.offline.FinishingRandomly
import com.dorvato.poker.model.another.game.offline.HeroFolded
import com.dorvato.poker.model.another.game.offline.HeroMove
import com.dorvato.poker.model.another.game.offline.OfflineGameState
import com.dorvato.poker.model.common.game.Card
import moves.MoveOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import poker.Action
import poker.HandDescriptor
import poker.Street
import poker.table.GameState
import poker.table.PlayerState
import room.RoomType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineGameImplTest {

    @Before
    fun splitTests() {
        val context = RuntimeEnvironment.getApplication()
        fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        val scheme = SplitTestScheme()
        SplitTestManager(renvitro.SplitTestManager(store("split"), scheme), scheme,
            SessionTrackerImpl(SessionTimeStorage(store("session")), 100))
    }

    /**
     * Appends states from onTurn, onStateChanged and onFinishingRandomly, counts actions and
     * streets, and keeps the result and hero money from whichever finish callback comes.
     */
    private class Events : ActionHub.Listener {
        val states = mutableListOf<OfflineGameState>()
        var pocketCards: List<List<Card>> = emptyList()
        var streets = mutableListOf<Street>()
        var actions = 0
        var result: GameResult? = null
        var randomResult: GameResult? = null
        /**
         * Stays -1 unless a finish callback sets it, so a missing callback fails the equality with
         * moneyDiffs.
         */
        var heroMoney = -1L
        override fun onPocketCards(pocketCards: List<List<Card>>) { this.pocketCards = pocketCards }
        override fun onPot(pot: Long) {}
        override fun onStreet(street: Street, cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>) { streets += street }
        override fun onHands(playerIndexToHand: Map<Int, HandDescriptor>) {}
        override fun onPlayersPocketCards(pocketCardsByPlayer: Map<Int, List<Card>>) {}
        override fun onPots(potResults: List<Map<Int, Long>>) {}
        override fun onBoard(cards: List<Card>, resultBoard: List<Card>, heroPocketCards: List<Card>, heroStatus: PlayerState.PlayerStatus) {}
        override fun onAction(playerIndex: Int, action: PlayerState.ActionType, bet: Long, rest: Long, status: PlayerState.PlayerStatus) { actions++ }
        override fun onTurn(playerIndex: Int, moveOptions: MoveOptions, gameState: GameState, gameStatus: OfflineGameState) { states += gameStatus }
        override fun onStateChanged(gameStatus: OfflineGameState) { states += gameStatus }
        override fun onFinishedRandomly(gameResult: GameResult, heroIndex: Int, heroMoney: Long, gameStatus: FinishedRandomly) {
            randomResult = gameResult; this.heroMoney = heroMoney
        }
        override fun onFinished(gameResult: GameResult, heroIndex: Int, heroMoney: Long, gameStatus: Finished) {
            result = gameResult; this.heroMoney = heroMoney
        }
        override fun onFinishingRandomly(gameStatus: FinishingRandomly) { states += gameStatus }
    }

    /**
     * Four seats at 1000 each make 4000 chips in play; start() runs at once, so pocket cards are
     * already reported when newGame returns.
     */
    private fun newGame(events: Events, heroIndex: Int) =
        OfflineGameImpl(events, heroIndex, BotActionProvider(), RoomType.CASH, ShuffledDeck(), 10L, 20L, List(4) { 1000L })
            .apply { start() }

    @Test
    fun aHandAgainstBotsRunsToItsEndAndReportsTheHerosMoney() {
        val events = Events()
        val game = newGame(events, 1)
        assertEquals(4, events.pocketCards.size)
        var moves = 0
        while (events.result == null) {
            val state = game.getState()
            val move = if (game.getActivePlayer() == 1) {
                // the hero calls or checks down
                assertTrue(events.states.last() is HeroMove)
                // The hero never folds, so the hand runs to onFinished.
                if (state.moveOptions!!.canCall) Action.call() else Action.check()
            } else {
                BotEngine.chooseAction(state, RoomType.CASH, false)
            }
            game.makeMove(move)
            // A hand taking 100 moves stops the test instead of looping forever.
            assertTrue(++moves < 100)
        }
        val result = events.result!!
        // The stacks still total 4 * 1000 = 4000 and the diffs sum to 0, so chips only move
        // between seats. The !! fails if any seat's diff is null.
        assertEquals(4000L, result.resultMoneys.sum())
        assertEquals(result.moneyDiffs[1], events.heroMoney)
        assertEquals(0L, result.moneyDiffs.sumOf { it!! })
        // Every makeMove gives at least one onAction, and the game may report actions of its own
        // as well.
        assertTrue(events.actions >= moves)
        // onFinished adds no state, so Finishing, reported before it, stays last.
        assertEquals(Finishing, events.states.last())
    }

    @Test
    fun afterTheHeroFoldsTheHandIsFinishedAtOnceWithoutPerMoveEvents() {
        val events = Events()
        val game = newGame(events, 3)
        // bots play until the hero's first turn
        while (game.getActivePlayer() != 3) game.makeMove(BotEngine.chooseAction(game.getState(), RoomType.CASH, false))
        // A hand that ends before the hero's first turn leaves no fold to test.
        if (events.result != null) return
        game.makeMove(Action.fold())
        assertEquals(HeroFolded, events.states.last())
        val actionsBefore = events.actions
        val streetsBefore = events.streets.size
        game.finishRandomly()
        assertNotNull(events.randomResult)
        assertEquals(null, events.result)
        // finishRandomly reports no actions or streets and calls only onFinishedRandomly, leaving
        // result null while the 4000 chips are still conserved.
        assertEquals(actionsBefore, events.actions)
        assertEquals(streetsBefore, events.streets.size)
        assertEquals(FinishingRandomly, events.states.last())
        assertEquals(4000L, events.randomResult!!.resultMoneys.sum())
        assertEquals(events.randomResult!!.moneyDiffs[3], events.heroMoney)
    }

    @Test(expected = IllegalStateException::class)
    fun finishingRandomlyIsRefusedWhileTheHeroIsInTheHand() {
        val events = Events()
        // Seat 0 is still in the hand right after start, so finishRandomly throws.
        newGame(events, 0).finishRandomly()
    }
}
