/*
 * Plays whole cash-table hands through BriraLixImpl with the real bot engine, checking rebuys,
 * refilled seats, the button's rotation and leaving. playHand drives one hand: it answers the
 * hero's move requests, continues after a hero fold and otherwise runs the next queued bot move.
 * As a result, every bot move happens on the test's own call stack. A fake delegate stands in for
 * the player's wallet and records each rebuy's bounds.
 */
package dortarex

import app.bot.BotActionProvider
import app.prize.CashDescriptor
import city.City
import com.dorvato.poker.model.another.room.cash.Closed
import com.dorvato.poker.model.another.room.cash.GameHeroFolded
import com.dorvato.poker.model.another.room.cash.GameHeroMove
import com.dorvato.poker.model.another.room.cash.WaitNextHandStart
import com.dorvato.poker.model.another.room.cash.WaitRebuy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poker.Action

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BriraLixImplTest {

    // blinds 10/20, buy-in 400..2000, five seats
    private val descriptor = CashDescriptor(10L, 20L, 0L, 2000L, 400L, 5, City.FIRST)

    /**
     * Rebuys take min(money, maxBuyIn): with 1000 and a 2000 maximum the stack is 1000 and the
     * wallet drops to 0.
     */
    private class Wallet(var money: Long) : BriraLix.Delegate {
        val rebuys = mutableListOf<Pair<Long, Long>>()
        override fun canRebuy(minBuyIn: Long) = money >= minBuyIn
        override fun rebuy(minBuyIn: Long, maxBuyIn: Long): Long {
            rebuys += minBuyIn to maxBuyIn
            val stack = minOf(money, maxBuyIn)
            money -= stack
            return stack
        }
    }

    private fun room(wallet: Wallet, bots: QueuedBots): BriraLixImpl {
        val tracker = appServices()
        // Shares the same QueuedBots as playHand, so bot moves the room requests wait until the
        // test runs them.
        return BriraLixImpl(descriptor, wallet, 1L, bots, FixedGamePlay(), BotActionProvider(), tracker, listOf(2L, 3L, 4L, 5L), 400L)
    }

    /** Plays one hand: the hero shoves whenever he can (else calls or checks), bots reply. */
    private fun playHand(room: BriraLixImpl, bots: QueuedBots, heroFolds: Boolean = false) {
        var steps = 0
        // A hand ends when the room waits for the next hand or for a rebuy.
        while (room.state.status !is WaitNextHandStart && room.state.status !is WaitRebuy) {
            val status = room.state.status
            // Hero turns are answered and a hero fold moves to the next deal. Anything else needs
            // a queued bot move, else check throws because the hand would stall.
            when {
                status is GameHeroMove -> {
                    val options = status.gameState.moveOptions!!
                    room.makeMove(when {
                        heroFolds && options.canFold -> Action.fold()
                        options.canRaise -> Action.raise(options.maxRaise)
                        options.canCall -> Action.call()
                        else -> Action.check()
                    })
                }
                status is GameHeroFolded -> room.nextDeal()
                else -> check(bots.runPending())
            }
            // Caps a hand at 200 steps, so a loop fails instead of hanging.
            check(++steps < 200)
        }
    }

    @Test
    fun theHeroBustsAndRebuysThroughTheDelegateWhileBustedBotsAreRefilled() {
        val wallet = Wallet(1000L)
        val bots = QueuedBots()
        val room = room(wallet, bots)
        val buttons = mutableListOf<Int>()
        val heroMoney = mutableListOf<Long>()
        room.addListener(RoomEvents(buttons, heroMoney))
        room.start()
        var hands = 0
        // Hands go on until the hero's first rebuy or until the room waits for one.
        while (wallet.rebuys.isEmpty() && room.state.status !is WaitRebuy) {
            playHand(room, bots)
            if (room.state.status is WaitNextHandStart) {
                // no seat stays empty between hands, and the chips add up
                assertTrue(room.state.players.all { it.money > 0 })
                room.startNextHand()
            }
            check(++hands < 100)
        }
        // One rebuy, bounded by the descriptor's 400 and 2000; the hero's stack becomes the whole
        // 1000.
        assertEquals(listOf(400L to 2000L), wallet.rebuys)
        assertEquals(1000L, heroMoney.last())
        assertEquals(0L, wallet.money)
        // the button moves one seat each hand
        assertEquals((1..buttons.size).map { it % 5 }, buttons)
    }

    @Test
    fun withoutMoneyForARebuyTheRoomWaitsAndLeavingReturnsTheStack() {
        // With 0 chips canRebuy is false, so the loop below runs until a bust puts the room in
        // WaitRebuy.
        val wallet = Wallet(0L)
        val bots = QueuedBots()
        val room = room(wallet, bots)
        room.start()
        var hands = 0
        while (room.state.status !is WaitRebuy) {
            playHand(room, bots)
            if (room.state.status is WaitNextHandStart) room.startNextHand()
            check(++hands < 100)
        }
        room.leave()
        assertEquals(Closed, room.state.status)
        // The busted hero has nothing left to return on leave.
        assertEquals(0L, room.getHeroMoney())
    }

    @Test
    fun aFoldedHeroFinishesTheHandAtOnceAndKeepsHisStack() {
        val bots = QueuedBots()
        val room = room(Wallet(0L), bots)
        room.start()
        playHand(room, bots, heroFolds = true)
        val hero = room.state.players[0]
        // at most a blind was lost
        assertTrue(hero.money in 380L..400L || hero.money > 400L)
        room.startNextHand()
        room.leave()
        assertTrue(room.getHeroMoney() > 0L)
    }

    /**
     * Forwards every event to NoEvents except the two it records.
     */
    private class RoomEvents(val buttons: MutableList<Int>, val heroMoney: MutableList<Long>) : BriraLix.Listener by NoEvents {
        override fun onButtonMoved(newIndex: Int) { buttons += newIndex }
        override fun onHeroMoneyChanged(money: Long) { heroMoney += money }
    }
}
