/*
 * One callback switches what is shown; the other updates the remaining time.
 */
package app.timer2

/**
 * Told when the free-spin cooldown starts or ends and, once a second, the time it has left.
 */
interface SlotSpinTimerListener {
    fun onStateChanged(state: SlotSpinTimer.TimerState)

    fun onTimeLeftChanged(timeLeft: Long)
}
