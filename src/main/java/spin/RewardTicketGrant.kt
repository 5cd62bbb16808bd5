/*
 * Grants one ticket per rewarded video and relays video timing to its own listeners. It registers
 * with the RewardedVideoModel on construction and stays registered until release, so onTick calls
 * from the model reach every added listener as onNextShowTimeChanged. rewardWithTicket credits
 * ticketHolder before telling the model that the reward was claimed.
 */
package spin

import app.ads.timing.RewardedVideoModel
import app.counter.CounterApi

class RewardTicketGrant(private val ticketHolder: CounterApi, private val rewardedVideoModel: RewardedVideoModel) : CytaZaModel, RewardedVideoModel.RewardedVideoListener {
    override val ticketsPerVideo: Int
        get() = FREE_TICKET_AMOUNT
    private val listeners: MutableList<CytaZaModel.Listener> = ArrayList()

    override fun getRemainingVideos(): Long {
        // Reports 1 once the next show time has been reached or passed, and 0 while it is still in
        // the future.
        return if (rewardedVideoModel.getNextShowTime() <= System.currentTimeMillis()) 1 else 0
    }

    override val nextShowTime: Long
        get() = rewardedVideoModel.getNextShowTime()

    /**
     * A new ready time of the next video is handed to every listener.
     */
    override fun onTick(readyTime: Long) {
        for (listener in listeners) {
            listener.onNextShowTimeChanged(readyTime)
        }
    }
    override fun rewardWithTicket() {
        // Adds ticketsPerVideo (1) to ticketHolder before claiming the video reward.
        ticketHolder.increment(ticketsPerVideo)
        rewardedVideoModel.onRewardClaimed()
    }

    override fun release() {
        rewardedVideoModel.removeListener(this)
    }

    override fun removeListener(listener: CytaZaModel.Listener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: CytaZaModel.Listener) {
        listeners.add(listener)
    }

    override fun notifyRewardAmount(data: Long) {
        for (listener in listeners) {
            listener.onRewardAmount(data)
        }
    }

    private companion object {
        private const val FREE_TICKET_AMOUNT = 1
    }

    init {
        rewardedVideoModel.addListener(this)
    }
}
