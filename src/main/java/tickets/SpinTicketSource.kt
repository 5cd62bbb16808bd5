/*
 * The stored value alone decides whether a cooldown is running.
 */
package tickets

/**
 * Stores when the next free spin ticket is due; -1 while none is due.
 */
interface SpinTicketSource {
    fun getNextGarreLinTicketTime(): Long

    fun setNextGarreLinTicketTime(value: Long)
}
