/*
 * League bookkeeping contract with two onHandPlayed overloads, told apart only by parameter types
 * (the sit-and-go one takes a City), plus load and listener registration. EmptyGroupCache fulfils
 * the contract without doing any work.
 */
package app.group

import city.City

/**
 * The player's league group, fed with the result of every hand. This version of the app keeps no
 * league (AppModule supplies EmptyGroupCache), so no group is ever loaded.
 */
interface GroupManager {
    /** A cash hand: its payout and the table's blinds. */
    fun onHandPlayed(payout: Long, ante: Long, smallBlind: Long, bigBlind: Long)

    /** A sit-and-go hand: its payout, the hero's stack, the group and the tier. */
    fun onHandPlayed(payout: Long, heroMoney: Long, groupId: Long, city: City)

    fun load()

    fun addListener(listener: GroupListener)

    fun removeListener(listener: GroupListener)

    /**
     * Declares no callbacks, so listeners can be registered but there is nothing to call on them.
     */
    interface GroupListener
}

/** The group manager without a league: it records nothing and loads no group. */
class EmptyGroupCache : GroupManager {
    /**
     * Only addListener and removeListener touch this list. Duplicates are allowed, and remove
     * drops the first match.
     */
    private val listeners = mutableListOf<GroupManager.GroupListener>()

    override fun onHandPlayed(payout: Long, ante: Long, smallBlind: Long, bigBlind: Long) {
    }

    override fun onHandPlayed(payout: Long, heroMoney: Long, groupId: Long, city: City) {
    }

    override fun load() {
    }

    override fun addListener(listener: GroupManager.GroupListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: GroupManager.GroupListener) {
        listeners.remove(listener)
    }
}
