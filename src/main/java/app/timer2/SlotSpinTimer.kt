/*
 * Runs a four-hour cooldown that grants 5 spins when it ends, with the end time kept in the
 * repository, where init reads it back; -1 means no cooldown. The cooldown starts when spins run
 * out. A ticker then re-checks expiry and tells listeners the time left or the return to NONE.
 */
package app.timer2

import app.slots.SlotSpinHolder
import app.ticker.TickTimer
import java.lang.System.currentTimeMillis
import kotlin.math.max

class SlotSpinTimer(
    private val repo: SpinRepository,
    private val slotSpinHolder: SlotSpinHolder,
) : SlotSpinHolder.Listener {

    enum class TimerState {
        NONE,
        TIMER,
    }

    private var tickTimer: TickTimer? = null
    private val callbacks = ArrayList<SlotSpinTimerListener>()

    init {
        when {
            // On creation, no stored cooldown and no spins starts a new one. A stored time already
            // passed grants the spins at once. Otherwise the countdown resumes.
            repo.expiry == -1L -> if (slotSpinHolder.spinCount == 0) {
                startTimer(currentTimeMillis() + COOLDOWN_MS)
            }

            currentTimeMillis() >= repo.expiry -> {
                slotSpinHolder.addSpins(5)
                repo.expiry = -1
            }

            else -> startTimer(repo.expiry)
        }
        slotSpinHolder.addListener(this)
    }

    override fun onSpinAdded(count: Int) {
    }

    override fun onSpinUsed(count: Int) {
        // Using the last spin while a cooldown runs does not restart it.
        if (count == 0 && state != TimerState.TIMER) {
            startTimer(currentTimeMillis() + COOLDOWN_MS)
        }
    }

    override fun onSpinRemoved(count: Int) {
    }

    val state: TimerState
        get() = when (repo.expiry) {
            -1L -> TimerState.NONE
            else -> TimerState.TIMER
        }

    fun getRemainingMillis(): Long {
        check(state == TimerState.TIMER)
        return max(0, repo.expiry - currentTimeMillis())
    }

    private fun startTimer(expiry: Long) {
        repo.expiry = expiry
        tickTimer?.stop()
        tickTimer = TickTimer { checkExpiry() }.also { it.start(1000L) }
        // Checked at once so an expiry already past grants the spins immediately; listeners then
        // see the state as it is after that check.
        checkExpiry()

        callbacks.forEach {
            it.onStateChanged(state)
        }
    }

    private fun checkExpiry() {
        if (currentTimeMillis() >= repo.expiry) {
            tickTimer?.stop()
            tickTimer = null
            slotSpinHolder.addSpins(5)
            repo.expiry = -1L
            callbacks.forEach {
                it.onStateChanged(TimerState.NONE)
            }
        } else {
            callbacks.forEach {
                it.onTimeLeftChanged(getRemainingMillis())
            }
        }
    }

    companion object {
        private const val COOLDOWN_MS = 1 * 60 * 60 * 1000L * 4
    }
}
