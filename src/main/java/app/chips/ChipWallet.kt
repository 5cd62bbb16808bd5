/*
 * Keeps a chip balance split into available and locked amounts, saved to repo as a new MoneyEntry
 * on every change and always read back from repo.entry rather than cached. Construction gives an
 * empty repo a starting balance and folds any leftover locked chips into available. Each changing
 * method saves first, then notifies listeners with values reread from the repo.
 */
package app.chips

class ChipWallet(private val repo: MoneyHolderRepo) : MoneyHolder
{
    private companion object
    {
        // Written only when the repo has no entry yet, with nothing locked.
        private const val STARTER_CHIPS = 50000L
    }

    private val listeners: MutableList<MoneyHolder.MoneyListener> =
        mutableListOf()

    init
    {
        if(!repo.hasEntry())
            repo.save(MoneyEntry(STARTER_CHIPS, 0))

        // Moves any locked chips back to the available balance.
        if(repo.entry.locked > 0)
            // For example, available 300 and locked 200 become available 500 and locked 0.
            repo.save(MoneyEntry(repo.entry.available + repo.entry.locked, 0))
    }
    
    override fun setLocked(locked: Long)
    {
        // Replaces the locked amount outright and leaves available unchanged, so only locked
        // listeners are told.
        repo.save(MoneyEntry(repo.entry.available, locked))
        
        listeners
            .forEach { it.onLockedChipsChanged(locked) }
    }

    override fun consume(chips: Long)
    {
        // Adds chips to available and leaves locked as is; a negative argument lowers it, with no
        // floor checked here.
        repo.save(MoneyEntry(repo.entry.available + chips, repo.entry.locked))

        listeners.forEach { it.onBalanceChanged(repo.entry.available) }
    }
    
    override fun consumeAll()
    {
        // Available 300 and locked 200 become 500 and 0, and both listener kinds are told.
        repo.save(MoneyEntry(repo.entry.available + repo.entry.locked, 0))

        listeners.forEach { it.onBalanceChanged(repo.entry.available) }
        listeners.forEach { it.onLockedChipsChanged(repo.entry.locked) }
    }
    
    override fun getLimit(): Long
    {
        val entry = repo.entry
        return entry.available + entry.locked
    }
    
    override fun addListener(listener: MoneyHolder.MoneyListener)
    {
        // Registering the same listener twice fails the check with IllegalStateException.
        check(!listeners.contains(listener))
        
        listeners.add(listener)
    }
    
    override fun removeListener(listener: MoneyHolder.MoneyListener)
    {
        check(listeners.contains(listener))
        
        listeners.remove(listener)
    }

    override fun getLocked(): Long
    {
        return repo.entry.locked
    }

    override fun unlock(chips: Long)
    {
        // Moves chips from available to locked; for example, 1000 available and 400 requested
        // leave 600 available and add 400 to locked.
        check(repo.entry.available >= chips)

        repo.save(MoneyEntry(repo.entry.available - chips, repo.entry.locked + chips))

        listeners.forEach { it.onBalanceChanged(repo.entry.available) }
        listeners.forEach { it.onLockedChipsChanged(repo.entry.locked) }
    }
    
    override fun getAvailable(): Long
    {
        return repo.entry.available
    }
}
