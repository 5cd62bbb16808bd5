/*
 * count has no setter here, so callers change it only through increment and decrement, and
 * listeners receive the new count rather than the difference.
 */
package app.counter

/**
 * A counter of spin tickets that tells its listeners each new count.
 */
interface CounterApi {
    val count: Int

    fun addListener(listener: CounterListener)

    fun removeListener(listener: CounterListener)

    fun increment(amount: Int)

    /**
     * Takes one; throws IllegalStateException at zero.
     */
    fun decrement()

    interface CounterListener {
        fun onSpinTicketsChanged(count: Int)
    }
}
