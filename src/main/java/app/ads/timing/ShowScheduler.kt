package app.ads.timing

import app.timer.TimedCallback

// Uses an instance of RewardedVideoModel to determine when to show ads.
class ShowScheduler(private val model: RewardedVideoModel) : RewardedVideoModel.RewardedVideoListener {

    // True when the emergency show time has come or is already past.
    fun isEmergencyShowDue(): Boolean {
        val currentTime = System.currentTimeMillis()

        // A show time equal to now counts as due.
        return currentTime >= model.emergencyShowTime()
    }

    // True when the usual show time has come or is already past.
    fun isUsualShowDue(): Boolean {
        val currentTime = System.currentTimeMillis()

        return currentTime >= model.usualShowTime()
    }

    fun addListener(listener: ShowListener) {
        // Throws IllegalStateException if already registered; each listener is held at most once.
        check(!listeners.contains(listener))

        listeners.add(listener)
    }

    interface ShowListener {
        // When emergency show deadline is triggered.
        fun onEmergencyShow()

        // When usual show deadline is triggered.
        fun onUsualShow()
    }

    /**
     * A deadline still in the future only arms the timer and returns. A past or current deadline
     * cancels any pending timer and notifies listeners immediately, so a show is not announced
     * twice.
     */
    override fun onEmergencyDeadline(deadline: Long) {
        val currentTime = System.currentTimeMillis()
        if (currentTime < deadline) {
            emergencyTimer.schedule(deadline) { handleOnTimeToEmergencyShow() }

            return
        }

        emergencyTimer.cancel()
        for (listener in listeners) {
            listener.onEmergencyShow()
        }
    }

    override fun onUsualDeadline(deadline: Long) {
        val currentTime = System.currentTimeMillis()
        if (currentTime < deadline) {
            usualTimer.schedule(deadline) { handleOnTimeToUsualShow() }

            return
        }

        usualTimer.cancel()
        for (listener in listeners) {
            listener.onUsualShow()
        }
    }

    fun removeListener(listener: ShowListener) {
        // Throws IllegalStateException if the listener was never added.
        check(listeners.contains(listener))

        listeners.remove(listener)
    }

    private fun handleOnTimeToEmergencyShow() {
        for (listener in listeners) {
            listener.onEmergencyShow()
        }
    }

    private fun handleOnTimeToUsualShow() {
        for (listener in listeners) {
            listener.onUsualShow()
        }
    }

    /**
     * Initializers run in declaration order, so this set exists before init registers with the
     * model.
     */
    private val listeners = mutableSetOf<ShowListener>()

    init {
        model.addListener(this)
    }

    private val emergencyTimer = TimedCallback()

    private val usualTimer = TimedCallback()
}
