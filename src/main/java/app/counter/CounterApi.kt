package app.counter

/**
 * The player's spin tickets: a count that listeners follow.
 */
interface CounterApi {
    val count: Int

    fun addListener(listener: CounterListener)

    fun removeListener(listener: CounterListener)

    fun increment(amount: Int)

    /** Takes one ticket; throws when there is none. */
    fun decrement()

    interface CounterListener {
        fun onCountChanged(count: Int)
    }
}
