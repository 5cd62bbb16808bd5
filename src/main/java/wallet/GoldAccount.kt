/*
 * Adds gold to the balance held by repo and tells every listener the new total after each
 * addition.
 */
package wallet

class GoldAccount(private val repo: GoldSource) : GoldHolder {
    private val listeners: MutableList<GoldHolder.GoldListener> = ArrayList()

    override val restGold: Long
        get() = repo.restGold

    override fun addGold(amount: Long) {
        // Negative amounts throw IllegalStateException, so gold can only be added here; zero still
        // notifies listeners.
        check(amount >= 0)
        repo.restGold = repo.restGold + amount
        for (listener in listeners) {
            listener.onRestGoldChanged(repo.restGold)
        }
    }

    override fun addListener(listener: GoldHolder.GoldListener) {
        // Registering the same listener twice, or removing one that was never added, throws
        // IllegalStateException.
        check(!listeners.contains(listener))
        listeners.add(listener)
    }

    override fun removeListener(listener: GoldHolder.GoldListener) {
        check(listeners.contains(listener))
        listeners.remove(listener)
    }
}
