/*
 * Level contract in which level, currentXp and requiredXp are defaults read through levelInfo, so
 * each read fetches fresh info. Implementations need only supply levelInfo, addExperience,
 * bonusPercent and listener registration.
 */
package app.level

import app.prize.SngDescriptor

/**
 * The player's level. Experience comes from the chips won at the tables; a full level moves the
 * player up and pays the level's reward.
 */
interface LevelManager {
    val levelInfo: LevelInfo

    val level: Int
        get() = levelInfo.level

    val currentXp: Long
        get() = levelInfo.currentXp

    val requiredXp: Long
        get() = levelInfo.requiredXp

    /**
     * Called for cash hands and, through the default onHandPlayed, for sit-and-go hands too; that
     * default ignores heroMoney and descriptor.
     */
    fun addExperience(experience: Long)

    /** A sit-and-go hand: its experience counts like a cash hand's. */
    fun onHandPlayed(experience: Long, heroMoney: Long, descriptor: SngDescriptor) = addExperience(experience)

    /** The extra percentage that challenge rewards get at this level. */
    fun bonusPercent(): Int

    fun addListener(listener: LevelListener)

    fun removeListener(listener: LevelListener)

    interface LevelListener {
        /** Experience was added: the new level info and the experience gained. */
        fun onLevelUpdated(levelInfo: LevelInfo, experience: Long)

        /** A new level was reached, with the chips, gold and spin tickets it pays. */
        fun onLevelUp(newLevel: Int, chipsReward: Long, goldReward: Long, ticketReward: Long)

        /** A new level was reached, with the chips it pays: for the table's level-up banner. */
        fun onProgressUpdated(level: Int, chipsReward: Long)
    }
}
