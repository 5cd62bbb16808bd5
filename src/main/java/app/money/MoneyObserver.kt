package app.money

import app.chips.MoneyHolder

/**
 * Listeners receive only values passed to notifyListeners; onMoneyChanged from the holder forwards
 * nothing.
 */
class MoneyObserver(
    private val moneyHolder: MoneyHolder
) : MoneyProvider, MoneyHolder.MoneyListener {

    private val listeners = mutableListOf<MoneyProvider.Listener>()

    init {
        moneyHolder.addListener(this)
    }

    /**
     * Read from the holder on every call, never cached here.
     */
    override fun getBalance(): Long = moneyHolder.balance

    override fun addListener(listener: MoneyProvider.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: MoneyProvider.Listener) {
        listeners.remove(listener)
    }

    override fun notifyListeners(money: Long) {
        listeners.forEach { it.onMoneyChanged(money) }
    }

    override fun onBalanceChanged(money: Long) = Unit
}
