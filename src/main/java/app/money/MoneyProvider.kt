package app.money

/**
 * Read access to the chip balance with listeners, as the lucky wheel uses it.
 */
interface MoneyProvider {
    fun getBalance(): Long

    val money: Long
        get() = getBalance()

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun notifyListeners(money: Long)

    interface Listener {
        fun onMoneyChanged(newMoney: Long)
    }
}
