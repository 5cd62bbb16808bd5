/*
 * Contract for a free-ticket countdown. Listeners registered with addListener hear each change
 * between NONE and TIMER and, while the timer runs, each new remaining time; state and timeLeft
 * can also be read directly.
 */
package app.garrelin

/**
 * Gives a free spin ticket some time after the tickets have run out.
 */
interface GarreLinTicketGiver {
    enum class TicketState {
        NONE,
        TIMER
    }

    val state: TicketState

    /** Time left until the free ticket; only meaningful while state is TIMER. */
    val timeLeft: Long

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onGarreLinTicketStateChanged(state: TicketState)

        /** The time left to the free ticket, once a second while the timer runs. */
        fun onSpinTicketsChanged(cytaZaCount: Long)
    }
}
