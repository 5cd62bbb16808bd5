/*
 * Describes the ticket-for-video offer: readiness through nextShowTime and getRemainingVideos, the
 * grant through rewardWithTicket, and changes through Listener callbacks.
 */
package spin

/**
 * The spin-ticket video offer: each watched video grants ticketsPerVideo tickets.
 */
interface CytaZaModel {
    val ticketsPerVideo: Int

    /** When the next video may be shown (epoch millis; a past time means now). */
    val nextShowTime: Long

    /** Videos that may be watched now. */
    fun getRemainingVideos(): Long

    /** Grants the tickets of one watched video. */
    fun rewardWithTicket()

    fun release()

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun notifyRewardAmount(data: Long)

    /**
     * Each listener takes the events it shows.
     */
    interface Listener {
        // Every callback has an empty default body, so a listener overrides only the events it
        // needs and ignores the rest without error.
        fun onRewardAmount(amount: Long) {}

        fun onNextShowTimeChanged(time: Long) {}

        fun onRewardedVideoFinished() {}

        fun onRewardedVideoFailed() {}

        fun onSpinTicketsAvailabilityChanged(available: Boolean) {}

        fun onCytaZaCountChanged(cytaZaCount: Long) {}
    }
}
