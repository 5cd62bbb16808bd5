/*
 * Plays whole hands of HoldemGame with fixed decks and blinds of 5 and 10, recording what the game
 * reports through a listener. game() wires the listener and calls start, which posts the blinds
 * and deals, before any move is made. Each makeMove then advances the turn, the streets and
 * finally the payout. The tests cover side pots, split pots, an uncalled all-in returned as its
 * own pot, fold-outs, street advance with a reopened raise, copying, and a move outside the
 * options.
 */
package app.poker.game

import com.dorvato.poker.model.common.game.Card
import moves.MoveOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poker.Action
import poker.HandDescriptor
import poker.Street
import poker.table.GameState
import poker.table.PlayerState

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HoldemGameTest {

    /** Hole cards seat by seat (two each), then flop, turn and river. */
    private fun deck(vararg labels: String): CardSource =
        ShuffledDeck(labels.map { l -> Card.values().first { it.toString() == l } })

    /**
     * Keeps the last value of each report, except pots, which appends every payout list so the
     * order the pots were settled in can be checked.
     */
    private class Recorder : HoldemGame.GameListener {
        var turns = mutableListOf<Pair<Int, MoveOptions>>()
        var pots: List<Map<Int, Long>> = emptyList()
        var refunds: Map<Int, Long> = emptyMap()
        var showdown: Map<Int, HandDescriptor> = emptyMap()
        var result: GameResult? = null
        override fun onHoleCardsDealt(holeCards: List<List<Card>>) {}
        override fun onBetsCollected(totalPot: Long) {}
        override fun onStreetDealt(street: Street, newCards: List<Card>, board: List<Card>, holeCards: List<List<Card>>) {}
        override fun onShowdown(combinations: Map<Int, HandDescriptor>) { showdown = combinations }
        override fun onPotsAwarded(payouts: List<Map<Int, Long>>) { pots = pots + payouts }
        override fun onHandsRevealed(holeCards: Map<Int, List<Card>>) {}
        override fun onBetsReturned(refunds: Map<Int, Long>) { this.refunds = refunds }
        var boardCompletedHoleCards: List<List<Card>> = emptyList()
        override fun onBoardCompleted(newCards: List<Card>, board: List<Card>, holeCards: List<List<Card>>, statuses: List<PlayerState.PlayerStatus>) { boardCompletedHoleCards = holeCards }
        override fun onPlayerChanged(playerIndex: Int, action: PlayerState.ActionType?, amount: Long, bet: Long, stack: Long, status: PlayerState.PlayerStatus?) {}
        override fun onTurn(playerIndex: Int, moveOptions: MoveOptions, state: GameState?) { turns += playerIndex to moveOptions }
        override fun onGameFinished(result: GameResult) { this.result = result }
    }

    /**
     * Blinds 5 and 10, an empty list as the fifth argument, and an identity decorator so the deck
     * is dealt unchanged.
     */
    private fun game(stacks: List<Long>, source: CardSource, recorder: Recorder) =
        HoldemGame(source, 5L, 10L, stacks, emptyList<Int>(), CardSourceDecorator { it }).apply {
            setListener(recorder)
            start()
        }

    @Test
    fun threeWayAllInFormsMainAndSidePotAndPaysEachToItsBestHand() {
        val recorder = Recorder()
        // seat 0 AA (short), seat 1 KK, seat 2 QQ; a blank board
        val game = game(listOf(100L, 300L, 300L),
            deck("Ac", "Ad", "Kc", "Kd", "Qc", "Qd", "2h", "7s", "9h", "Js", "3c"), recorder)
        // three-handed, the seat after the big blind opens
        assertEquals(2, game.turn)
        // The opener must raise to at least 20, double the big blind.
        assertEquals(20L, recorder.turns.last().second.minRaise)
        game.makeMove(Action.raise(300L))
        // The 300 bet exceeds seat 0's stack of 100, so seat 0 can only call all in or fold.
        assertEquals(0, game.turn)
        assertFalse(recorder.turns.last().second.canRaise)
        game.makeMove(Action.call())
        game.makeMove(Action.call())

        assertEquals(GameState.GameStatus.FINISHED, game.state.status)
        val result = recorder.result!!
        // Seat 0's AA takes the main pot of 3 × 100 = 300 and seat 1's KK the side pot of 2 × 200
        // = 400; seat 2's QQ gets nothing.
        assertEquals(listOf(300L, 400L, 0L), result.resultMoneys)
        // Differences from the starting stacks: 300 - 100, 400 - 300 and 0 - 300.
        assertEquals(listOf(200L, 100L, -300L), result.moneyDiffs)
        // the side pot between seats 1 and 2 is resolved first, then the main pot
        assertEquals(listOf(mapOf(1 to 400L, 2 to 0L), mapOf(0 to 300L, 1 to 0L, 2 to 0L)), recorder.pots)
        // On a blank board each hand's best combination is only its pocket pair.
        assertEquals(app.poker.HandRank.PAIR, recorder.showdown[0]!!.combination.title)
        assertEquals(5, game.state.board.size)
        // the board completed after the all-in comes with each seat's hole cards, once
        assertEquals(listOf("Ac Ad", "Kc Kd", "Qc Qd"), recorder.boardCompletedHoleCards.map { it.joinToString(" ") })
    }

    @Test
    fun tiedHandsSplitThePotAndTheOddChipGoesToTheFirstWinner() {
        val recorder = Recorder()
        // seats 1 and 2 both play the board's straight; seat 0 folds its small blind
        val game = game(listOf(1000L, 1000L, 1000L),
            deck("Ac", "Ad", "2c", "3d", "2d", "3c", "5h", "6s", "7h", "8s", "9c"), recorder)
        game.makeMove(Action.call())
        game.makeMove(Action.fold())
        game.makeMove(Action.check())
        // Two checks on each of the flop, turn and river.
        repeat(6) { game.makeMove(Action.check()) }
        // The pot is 10 + 10 + 5 = 25; split two ways it leaves an odd chip, which goes to seat 1
        // as the first winner.
        assertEquals(listOf(mapOf(1 to 13L, 2 to 12L)), recorder.pots)
        // 995 = 1000 - 5, 1003 = 1000 - 10 + 13, and 1002 = 1000 - 10 + 12.
        assertEquals(listOf(995L, 1003L, 1002L), recorder.result!!.resultMoneys)
    }

    @Test
    fun anUncalledPartOfAnAllInGoesBackAsItsOwnPot() {
        val recorder = Recorder()
        val game = game(listOf(105L, 100L),
            deck("Ac", "Ad", "Kc", "Kd", "2h", "7s", "9h", "Js", "3c"), recorder)
        // heads-up, the button (seat 1) posts the small blind and acts first
        assertEquals(1, game.turn)
        game.makeMove(Action.call())
        // Seat 0 raises all in to 105, of which seat 1 can call only 100.
        game.makeMove(Action.raise(105L))
        game.makeMove(Action.call())
        // The 5 that seat 1 could not match comes back to seat 0 as its own pot before the 200
        // main pot, which AA wins.
        assertEquals(listOf(mapOf(0 to 5L), mapOf(0 to 200L, 1 to 0L)), recorder.pots)
        // 205 = 5 returned + 200 won.
        assertEquals(listOf(205L, 0L), recorder.result!!.resultMoneys)
    }

    @Test
    fun foldsLeaveTheLastPlayerThePotWithoutShowdown() {
        val recorder = Recorder()
        val game = game(listOf(1000L, 1000L, 1000L), ShuffledDeck(), recorder)
        game.makeMove(Action.fold())
        // After seat 2 and seat 0 fold, the big blind wins 15 without a showdown: 995, 1000 - 10 +
        // 15 = 1005, and 1000.
        game.makeMove(Action.fold())
        assertTrue(recorder.showdown.isEmpty())
        assertEquals(listOf(995L, 1005L, 1000L), recorder.result!!.resultMoneys)
    }

    @Test
    fun bettingRoundsAdvanceStreetsAndRaisesReopenTheAction() {
        val recorder = Recorder()
        val game = game(listOf(1000L, 1000L, 1000L), ShuffledDeck(), recorder)
        game.makeMove(Action.call())   // seat 2
        game.makeMove(Action.call())   // seat 0 completes the small blind
        assertTrue(recorder.turns.last().second.canCheck)
        // Raise amounts are the total bet: raising to 40 makes the pot 3 × 40 = 120 once both
        // others call.
        game.makeMove(Action.raise(40L)) // big blind raises: the others must answer
        assertEquals(2, game.turn)
        game.makeMove(Action.call())
        game.makeMove(Action.call())
        assertEquals(Street.FLOP, game.state.street)
        assertEquals(120L, game.state.potMoney)
        // post-flop the first active seat from seat 0 opens
        assertEquals(0, game.turn)
        repeat(3) { game.makeMove(Action.check()) }
        assertEquals(Street.TURN, game.state.street)
        // a copy plays on without touching the original
        val copy = game.copy()
        repeat(3) { copy.makeMove(Action.check()) }
        assertEquals(Street.RIVER, copy.state.street)
        assertEquals(Street.TURN, game.state.street)
    }

    @Test(expected = IllegalStateException::class)
    fun aMoveOutsideTheOptionsIsRefused() {
        // Heads-up the small blind acts first, as the uncalled all-in test shows, and its options
        // exclude a check.
        val game = game(listOf(1000L, 1000L), ShuffledDeck(), Recorder())
        game.makeMove(Action.check()) // the small blind owes 5 more
    }
}
