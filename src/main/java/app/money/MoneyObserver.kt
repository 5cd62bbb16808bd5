/*
 * Relays balance changes from a MoneyHolder to its own listener list and reads the balance
 * directly from the holder.
 */
package app.money

import app.chips.MoneyHolder

/**
 * Listeners receive the holder's balance changes and values passed to notifyListeners.
 */
class MoneyObserver(
    private val moneyHolder: MoneyHolder
) : MoneyProvider, MoneyHolder.MoneyListener {

    private val listeners = mutableListOf<MoneyProvider.Listener>()

    init {
        // The holder keeps this observer from construction on, because this class never
        // unregisters it.
        moneyHolder.addListener(this)
    }

    override fun getBalance(): Long = moneyHolder.money

    /**
     * Duplicates are not rejected, so a listener added twice is called twice for each change.
     */
    override fun addListener(listener: MoneyProvider.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: MoneyProvider.Listener) {
        listeners.remove(listener)
    }

    override fun notifyListeners(money: Long) {
        listeners.forEach { it.onMoneyChanged(money) }
    }

    override fun onBalanceChanged(money: Long) = notifyListeners(money)
}
