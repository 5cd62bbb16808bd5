/*
 * gold defaults to restGold, so an implementer supplies only restGold, addGold and the listener
 * pair.
 */
package wallet

/** The player's gold. GoldAccount keeps it in its GoldSource. */
interface GoldHolder {
    val restGold: Long

    val gold: Long
        get() = restGold

    fun addGold(amount: Long)

    fun addListener(listener: GoldListener)

    fun removeListener(listener: GoldListener)

    interface GoldListener {
        fun onRestGoldChanged(restGold: Long)
    }
}
