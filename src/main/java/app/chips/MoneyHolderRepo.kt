/*
 * A plain pair of balances and the interface that stores it. The extra names only forward, and
 * entry calls loadMoneyEntry on every read rather than caching.
 */
package app.chips

/**
 * The stored chip balance: restMoney is available, gameMoney is locked at a table.
 */
data class MoneyEntry(
    val restMoney: Long,
    val gameMoney: Long
) {
    val available get() = restMoney
    val locked get() = gameMoney
}

/**
 * Where ChipWallet keeps its MoneyEntry. hasEntry, entry and save are the names ChipWallet uses.
 */
interface MoneyHolderRepo {
    fun hasMoneyEntry(): Boolean

    fun loadMoneyEntry(): MoneyEntry

    fun saveMoneyEntry(value: MoneyEntry)

    fun hasEntry() = hasMoneyEntry()

    val entry: MoneyEntry
        get() = loadMoneyEntry()

    fun save(value: MoneyEntry) = saveMoneyEntry(value)
}
