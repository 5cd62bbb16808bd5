/*
 * Keeps a count in the backing store and calls every registered listener with the new value after
 * each increment or decrement.
 */
package app.counter

class CounterModel(private val repo: CounterStore) : CounterApi {

    override val count get() = repo.count

    private val listeners = mutableListOf<CounterApi.CounterListener>()

    override fun addListener(listener: CounterApi.CounterListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: CounterApi.CounterListener) {
        listeners.remove(listener)
    }

    override fun increment(amount: Int) {
        repo.count += amount
        notifyListeners()
    }

    override fun decrement() {
        // Throws rather than lowering the count below zero, and listeners are not called in that
        // case.
        if (repo.count == 0) throw IllegalStateException()
        repo.count -= 1
        notifyListeners()
    }

    private fun notifyListeners() {
        listeners.forEach { it.onSpinTicketsChanged(repo.count) }
    }
}
