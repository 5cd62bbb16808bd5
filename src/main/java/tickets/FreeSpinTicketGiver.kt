/*
 * Runs a stored cooldown that ends in a free spin ticket. When the ticket counter reaches zero, it
 * stores a due time four hours ahead and ticks once a second until that time passes. It then
 * clears the due time, notifies listeners and adds one ticket to the counter. The stored time, -1
 * when idle, is the only state that decides TIMER or NONE.
 */
package tickets

import app.counter.CounterApi
import app.garrelin.GarreLinTicketGiver
import app.garrelin.GarreLinTicketGiver.TicketState
import app.ticker.TickTimer
import java.lang.System.currentTimeMillis
import kotlin.math.max

/**
 * When the spin tickets run out, starts a cooldown that ends with one free ticket. The due time is
 * stored, so a cooldown that ended while the app was closed pays out on the next start.
 */
class FreeSpinTicketGiver(
    private val ticketHolder: CounterApi,
    private val repo: SpinTicketSource,
) : GarreLinTicketGiver, CounterApi.CounterListener, TickTimer.TickListener {

    private val listeners = ArrayList<GarreLinTicketGiver.Listener>()
    private var tickTimer: TickTimer? = null

    init {
        val due = repo.getNextGarreLinTicketTime()
        // At construction, a stored due time always resumes, even one already past. With none
        // stored, a cooldown starts only if the counter is already empty.
        if (due == -1L) {
            if (ticketHolder.count == 0) startTimer(currentTimeMillis() + COOLDOWN_MS)
        } else {
            startTimer(due)
        }
        ticketHolder.addListener(this)
    }

    override val state: TicketState
        get() = if (repo.getNextGarreLinTicketTime() == -1L) TicketState.NONE else TicketState.TIMER

    /**
     * Clamped at zero, so a due time in the past reads 0, and so does the idle value -1.
     */
    override val timeLeft: Long
        get() = max(0, repo.getNextGarreLinTicketTime() - currentTimeMillis())

    override fun addListener(listener: GarreLinTicketGiver.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: GarreLinTicketGiver.Listener) {
        listeners.remove(listener)
    }

    override fun onSpinTicketsChanged(count: Int) {
        // The NONE check stops a running cooldown from restarting when the count drops to zero
        // again.
        if (count == 0 && state == TicketState.NONE) {
            startTimer(currentTimeMillis() + COOLDOWN_MS)
        }
    }

    override fun onTick(elapsedMillis: Long) {
        checkDue()
    }

    private fun startTimer(due: Long) {
        repo.setNextGarreLinTicketTime(due)
        listeners.toList().forEach { it.onGarreLinTicketStateChanged(TicketState.TIMER) }
        // A due time already past pays at once without a timer. For example, a due time stored an
        // hour before a restart pays out inside the constructor.
        if (!checkDue()) {
            tickTimer = TickTimer(this).also { it.start(1000L) }
        }
    }

    /** Gives the ticket once the due time has passed; returns whether it did. */
    private fun checkDue(): Boolean {
        if (currentTimeMillis() < repo.getNextGarreLinTicketTime()) {
            // Before the due time, each tick passes timeLeft to listeners. For example, 3599000 ms
            // remain when the due time is an hour minus one second away.
            listeners.toList().forEach { it.onSpinTicketsChanged(timeLeft) }
            return false
        }
        tickTimer?.stop()
        tickTimer = null
        // The due time is cleared before the increment, so state already reads NONE when the
        // counter changes.
        repo.setNextGarreLinTicketTime(-1L)
        listeners.toList().forEach { it.onGarreLinTicketStateChanged(TicketState.NONE) }
        ticketHolder.increment(1)
        return true
    }

    private companion object {
        /**
         * 4 * 60 * 60 * 1000 = 14400000 ms, which is four hours.
         */
        const val COOLDOWN_MS = 4 * 60 * 60 * 1000L
    }
}
