/*
 * Checks SpinWheelPresenter, which spends spin tickets, pays wheel prizes through MoneyGranter and
 * moves through wheel positions and levels. Every spin must be startSpin followed by claimPrize
 * with a prize from the current wheel. Tickets are kept in a counter, and the level in
 * SpinWheelState preferences, so the state survives a new instance. The MoneyHolder here adds
 * every consumed amount to wallet, so wallet shows the total paid.
 */
package spinwheel

import android.content.Context
import app.chips.MoneyHolder
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.reward.MoneyGranter
import app.spin.SpinWheelState
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import spinwheel.SpinWheelContract.PrizeType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpinWheelPresenterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /** The chips the prizes are paid into. */
    private var wallet = 0L
    /**
     * consume is the only member that changes wallet, so every paid prize the tests see arrives
     * through it.
     */
    private val moneyHolder = object : MoneyHolder {
        override fun getAvailable() = wallet
        override fun getLocked() = 0L
        override fun setLocked(locked: Long) {}
        override fun unlock(chips: Long) {}
        override fun consume(chips: Long) { wallet += chips }
        override fun consumeAll() {}
        override fun getLimit() = wallet
        override fun addListener(listener: MoneyHolder.MoneyListener) {}
        override fun removeListener(listener: MoneyHolder.MoneyListener) {}
    }

    private val tickets = CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME")))
    private val repo = SpinWheelState(prefs("LUCKY_WHEEL_PREFS_NAME"))
    private val model = SpinWheelPresenter(repo, tickets, MoneyGranter(moneyHolder))

    /**
     * The test picks the prize by index from the current wheel and claims it after starting the
     * spin, so the outcome is fixed rather than drawn.
     */
    private fun spinAndClaim(prizeIndex: Int = 0): SpinWheelContract.SpinPrizeInfo {
        val prize = model.currentWheelData.prizes[prizeIndex]
        model.startSpin()
        model.claimPrize(prize)
        return prize
    }

    @Test
    fun spinWithTicketPaysThePrizeAndUsesTheTicket() {
        tickets.increment(2)
        // Index 11 is the last and largest level-one prize.
        val prize = spinAndClaim(prizeIndex = 11)

        assertEquals(25000L, prize.money)
        assertEquals(25000L, wallet)
        // Two tickets minus the one spent.
        assertEquals(1, model.ticketCount)
        assertEquals(1, model.position)
        // Read with the eighth-spin test, the fields are the level, the spins done at that level
        // and the spins the level needs.
        assertEquals(SpinWheelContract.WheelLevelData(1, 1, 8), model.currentLevelData)
    }

    @Test
    fun levelOneWheelHasTwelveAscendingPrizesAndTheirChances() {
        val wheel = model.currentWheelData
        assertEquals(PrizeType.USUAL, wheel.type)
        assertEquals(
            listOf(1000L, 1500L, 2000L, 2500L, 3000L, 3500L, 4000L, 4500L, 5000L, 6500L, 15000L, 25000L),
            wheel.prizes.map { it.money }
        )
        // 8 × 0.1 + 4 × 0.05 = 1.0, so the chances cover the whole wheel.
        assertEquals(listOf(0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.1f, 0.05f, 0.05f, 0.05f, 0.05f), wheel.prizes.map { it.probability })
    }

    @Test
    fun fifthPositionIsTheJackpotWheelAndTheNextSpinLeavesIt() {
        tickets.increment(5)
        val changes = mutableListOf<SpinWheelContract.WheelData>()
        model.addListener(object : SpinWheelContract.Listener {
            override fun onLevelChanged(levelData: SpinWheelContract.WheelLevelData) {}
            override fun onPositionChanged(position: Int) {}
            override fun onWheelDataChanged(wheelData: SpinWheelContract.WheelData) { changes.add(wheelData) }
            override fun onTicketCountChanged(ticketCount: Int) {}
        })
        // Four spins move from position 0 to position 4.
        repeat(4) { spinAndClaim() }

        assertEquals(4, model.position)
        val jackpot = model.currentWheelData
        assertEquals(PrizeType.JACKPOT, jackpot.type)
        assertEquals(75000L, jackpot.prizes.last().money)
        // The listener saw exactly one wheel change, the switch to the jackpot wheel.
        assertEquals(listOf(jackpot), changes)

        spinAndClaim(prizeIndex = 11)
        // After the jackpot spin the position wraps back to 0 and the usual wheel returns.
        assertEquals(0, model.position)
        assertEquals(PrizeType.USUAL, model.currentWheelData.type)
        assertEquals(2, changes.size)
    }

    @Test
    fun eighthSpinOfLevelOneMovesToLevelTwo() {
        tickets.increment(8)
        // Eight spins use all eight tickets and complete level one.
        repeat(8) { spinAndClaim() }

        assertEquals(SpinWheelContract.WheelLevelData(2, 0, 10), model.currentLevelData)
        assertEquals(35000L, model.currentWheelData.prizes.last().money)
        // The level is kept in storage.
        assertEquals(2, SpinWheelState(prefs("LUCKY_WHEEL_PREFS_NAME")).getLevel())
    }

    @Test
    fun spinsAndClaimsOutOfTurnAreRefused() {
        // With no tickets, starting a spin is refused.
        assertThrows(IllegalStateException::class.java) { model.startSpin() }

        tickets.increment(1)
        val prize = model.currentWheelData.prizes[0]
        assertThrows(IllegalStateException::class.java) { model.claimPrize(prize) }
        model.startSpin()
        // A prize that is not on the wheel is refused even during a spin.
        assertThrows(IllegalStateException::class.java) { model.claimPrize(prize.copy(money = 1L)) }
        model.claimPrize(prize)
        // A second claim for the same spin is refused.
        assertThrows(IllegalStateException::class.java) { model.claimPrize(prize) }
        // Only the single valid claim paid out: 1000.
        assertEquals(1000L, wallet)
    }
}
