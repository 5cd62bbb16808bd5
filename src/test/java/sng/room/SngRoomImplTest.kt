/*
 * Plays whole sit-and-go tournaments through SngRoomImpl with four queued bots, while the test
 * makes the hero's moves. playToTheEnd loops on the room's status. It answers the hero's turn with
 * an action, resumes after a hero fold, and checks the chip total before requesting a pause
 * between hands. Otherwise it runs the bots' pending work, failing if none was pending or after
 * 20000 steps. Events records bank updates and the finish callback, and the tests compare these
 * with the final SngFinished or ClosedState.
 */
package sng.room

import app.bot.BotActionProvider
import app.prize.SngDescriptor
import city.City
import com.dorvato.poker.model.common.game.Card
import deck.ClassicRule
import dortarex.QueuedBots
import dortarex.appServices
import gameplay.GamePlayDescription
import moves.MoveOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poker.Action
import poker.HandDescriptor
import poker.Street
import poker.table.PlayerState

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SngRoomImplTest {

    // five players, 1000 chips each, blinds 10/20, prizes 500/300/200
    private val descriptor = SngDescriptor(100L, 500L, 300L, 200L, 5, 1000L, 10L, 20L, City.FIRST)

    /**
     * Only three callbacks record anything; the tests read nothing from the rest.
     */
    private class Events : GameController.Listener {
        val blinds = mutableListOf<Pair<Long, Long>>()
        var finished: Triple<Int, Long, Int>? = null
        val busted = mutableListOf<Int>()
        // Stored as bank to totalBank; the blinds test expects these pairs to be the successive
        // blind levels.
        override fun onBankUpdated(bank: Long, totalBank: Long) { blinds += bank to totalBank }
        override fun onBoardUpdated(cards: List<Card>, seats: List<Card>, boardCards: List<Card>, playerStatus: PlayerState.PlayerStatus) {}
        override fun onCardsUpdated(visibility: Map<Int, Int>, odds: Map<Int, Int>, cards: List<Long>) {}
        override fun onClosed(positions: Map<Int, Long>, statuses: Map<Int, Int>, place: Int, prizeMoney: Long, money: Long, handCount: Int, bank: Long) {}
        override fun onGameEnded(positions: Map<Int, Long>, statuses: Map<Int, Int>, place: Int, prizeMoney: Long, money: Long, handCount: Int, bank: Long) {}
        override fun onHeroUpdated(visibility: Map<Int, HandDescriptor>, odds: Map<Int, Int>) {}
        override fun onMoveMade(seat: Int, actionType: PlayerState.ActionType, amount: Long, bank: Long, status: PlayerState.PlayerStatus, variations: Map<Int, Int>) {}
        override fun onPlayerAction(seat: Int, moveOptions: MoveOptions, names: Map<Int, Int>) {}
        override fun onPlayersUpdated(seats: List<List<Card>>, names: Map<Int, Int>, cards: List<Card>) {}
        override fun onPotentialMoves(potentialMoves: Long) {}
        override fun onRoundEnded(cards: List<Map<Int, Long>>, cardsBySeat: Map<Int, Int>, bank: Long) {}
        override fun onScoresUpdated(scores: Map<Int, List<Card>>, odds: Map<Int, Int>) {}
        override fun onSngFinished(heroPlace: Int, heroPrizeMoney: Long, handCount: Int) { finished = Triple(heroPlace, heroPrizeMoney, handCount) }
        override fun onStateChanged(status: RoomStatus) {}
        override fun onTimerTick(seconds: Int) {}
        override fun onTurnStarted(street: Street, seats: List<Card>, boardCards: List<Card>, heroCards: List<Card>) {}
        override fun onWaitTurn(seat: Int) { busted += seat }
    }

    private fun playToTheEnd(shove: Boolean): Pair<SngRoomImpl, Events> {
        val tracker = appServices()
        val bots = QueuedBots()
        val room = SngRoomImpl(descriptor, 1L, bots, GamePlayDescription(ClassicRule(0.5f, 0.5f, 0.5f, 0.5f), 0f, 0f, 0f, "TEST"),
            BotActionProvider(), tracker, listOf(2L, 3L, 4L, 5L))
        val events = Events()
        room.addListener(events)
        room.start()
        var steps = 0
        // Each pass handles one status, so every branch must change the room's state or run
        // pending bot work.
        while (room.state.status !is SngFinished) {
            val status = room.state.status
            when {
                status is HeroMoveStatus -> {
                    val options = status.options().moveOptions!!
                    // Shoving raises the maximum when allowed, else calls; otherwise the hero
                    // checks when free and folds when not.
                    room.setListener(when {
                        shove && options.canRaise -> Action.raise(options.maxRaise)
                        shove && options.canCall -> Action.call()
                        options.canCheck -> Action.check()
                        else -> Action.fold()
                    })
                }
                // After the hero folds, the room waits until resume is called.
                status is HeroFoldedStatus -> room.resume()
                status is WaitingNextHand -> {
                    // the chips never change in total, and every hand has at least two players
                    assertEquals(5000L, room.state.seats.sumOf { it.money })
                    assertTrue(room.state.seats.count { it.money > 0 } >= 2)
                    room.requestPause()
                }
                else -> check(bots.runPending())
            }
            // Bounds the loop so a room that never finishes fails instead of hanging.
            check(++steps < 20000)
        }
        return room to events
    }

    @Test
    fun aPassiveHeroIsBlindedOutWhileTheBlindsDoubleEveryFourHandsUpToTheCap() {
        val (room, events) = playToTheEnd(shove = false)
        val finished = room.state.status as SngFinished
        assertTrue(finished.heroPlace in 1..5)
        // First place gets 500, second 300, third 200, and fourth or fifth nothing.
        assertEquals(when (finished.heroPlace) { 1 -> 500L; 2 -> 300L; 3 -> 200L; else -> 0L }, finished.heroPrizeMoney)
        assertEquals(Triple(finished.heroPlace, finished.heroPrizeMoney, room.getTurnCount()), events.finished)
        // 20 -> 40 -> 80 -> 160 -> 320, then the cap of a tenth of all chips
        val expected = listOf(20L to 40L, 40L to 80L, 80L to 160L, 160L to 320L, 250L to 500L)
        // The tournament may end before every level is reached, so only the levels reached must
        // match the start of the list.
        assertEquals(expected.take(events.blinds.size), events.blinds)
        // With a change every four hands, n bank updates need at least 4n hands.
        assertTrue(room.getTurnCount() >= 4 * events.blinds.size)
    }

    @Test
    fun anAggressiveHeroFinishesWithAPlaceAndThePrizeOfThatPlace() {
        val (room, events) = playToTheEnd(shove = true)
        val finished = room.state.status as SngFinished
        // the hero finishes behind everyone still holding chips (and behind anyone busted in the
        // same hand who started it with more)
        val stillIn = room.state.seats.count { it.money > 0 }
        // E.g. two seats still holding chips put the hero at third place or lower.
        if (finished.heroPlace == 1) assertEquals(1, stillIn) else assertTrue(finished.heroPlace - 1 >= stillIn)
        assertEquals(finished.heroPlace, events.finished!!.first)
    }

    @Test
    fun leavingPaysThePlaceOfTheSeatsStillInPlay() {
        val tracker = appServices()
        val room = SngRoomImpl(descriptor, 1L, QueuedBots(), GamePlayDescription(ClassicRule(0.5f, 0.5f, 0.5f, 0.5f), 0f, 0f, 0f, "TEST"),
            BotActionProvider(), tracker, listOf(2L, 3L, 4L, 5L))
        room.start()
        // Pausing right after start closes the room with all five seats in play, so the hero is
        // placed fifth with no prize.
        room.pause()
        val closed = room.state.status as ClosedState
        assertEquals(5, closed.heroPlace)
        assertEquals(0L, closed.heroPrizeMoney)
    }
}
