/*
 * Exposes the chip balance and lets listeners register for onMoneyChanged; notifyListeners takes
 * the new amount to pass on.
 */
package app.money

/**
 * The chip balance for screens that show it, with change listeners.
 */
interface MoneyProvider {
    fun getBalance(): Long

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun notifyListeners(money: Long)

    interface Listener {
        fun onMoneyChanged(newMoney: Long)
    }
}
