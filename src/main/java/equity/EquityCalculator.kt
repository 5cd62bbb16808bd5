package equity

/**
 * Represents a simple utility for equity calculating.
 */
object EquityCalculator {

    /**
     * Starts an asynchronous process of average equity calculation.
     *
     * @param handCards a hand card values.
     * @param boardCards a board card values.
     * @return a calculation worker thread. [AvgEquityThread] has listener mechanism that notifies
     * about an equity.
     */
    @JvmStatic
    fun startEquityThread(handCards: List<*>, boardCards: List<*>): AvgEquityThread {
        val newThread = AvgEquityThread(handCards, boardCards)
        // Java-level priority set before start(); run() then sets the OS priority itself.
        newThread.priority = 2
        newThread.name = "AvgEquityVsRandom computation thread"
        // Already running on return. A listener set right after this on the creating thread still
        // gets the result, because delivery is posted to that thread.
        newThread.start()
        return newThread
    }
}
