package spin

/**
 * The spin-ticket video offer: each watched video grants ticketsPerVideo tickets.
 */
interface CytaZaModel {
    val ticketsPerVideo: Int

    /** Time left until the next video may be shown; 0 when one may be shown now. */
    val nextShowTime: Long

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
        fun onRewardAmount(amount: Long) {}

        fun onNextShowTimeChanged(time: Long) {}

        fun onRewardedVideoFinished() {}

        fun onRewardedVideoFailed() {}

        fun onSpinTicketsAvailabilityChanged(available: Boolean) {}

        fun onCytaZaCountChanged(cytaZaCount: Long) {}
    }
}
