/*
 * Keeps the level and leftover experience in key-value storage and derives the requirement from
 * the level on each read. addExperience saves the new state before any listener hears of it, then
 * pays and announces every level crossed, in order.
 */
package app.level

import app.reward.MoneyGranter
import app.storage.KeyValueStorage

/**
 * LevelManager over the level prefs. Levels count from 0 (the menu shows level 0 as "Level 1"):
 * level n needs (n + 1) x 1000 experience to pass, and reaching level n pays n x 10000 chips through
 * the MoneyGranter. Challenge rewards get one extra percent a level.
 */
class LevelStore(
    private val storage: KeyValueStorage,
    private val moneyGranter: MoneyGranter
) : LevelManager {
    private val listeners = mutableListOf<LevelManager.LevelListener>()

    override val levelInfo: LevelInfo
        get() {
            val level = storage.getInt(LEVEL_KEY, 0)
            return LevelInfo(level, storage.getLong(EXPERIENCE_KEY, 0L), requiredExperience(level))
        }

    override fun addExperience(experience: Long) {
        // Zero or negative amounts change nothing and notify no one.
        if (experience <= 0) return
        var level = storage.getInt(LEVEL_KEY, 0)
        var current = storage.getLong(EXPERIENCE_KEY, 0L) + experience
        val reached = mutableListOf<Int>()
        // Loops because a single gain can cross several levels. Example: at level 0 with 900
        // stored, adding 3200 gives 4100. That becomes 3100 at level 1, then 1100 at level 2,
        // where 3000 is needed, so levels 1 and 2 are reached.
        while (current >= requiredExperience(level)) {
            current -= requiredExperience(level)
            level++
            reached.add(level)
        }
        storage.putInt(LEVEL_KEY, level)
        storage.putLong(EXPERIENCE_KEY, current)
        val info = LevelInfo(level, current, requiredExperience(level))
        // Iterates over copies of the list, so a listener may add or remove listeners from inside
        // a callback.
        listeners.toList().forEach { it.onLevelUpdated(info, experience) }
        reached.forEach { newLevel ->
            val chips = chipsReward(newLevel)
            // Each reached level pays separately; in the example above, 10000 and then 20000
            // chips. Gold and tickets are always reported as 0.
            moneyGranter.addMoney(chips)
            listeners.toList().forEach {
                it.onLevelUp(newLevel, chips, 0L, 0L)
                it.onProgressUpdated(newLevel, chips)
            }
        }
    }

    override fun bonusPercent() = storage.getInt(LEVEL_KEY, 0) + 1

    override fun addListener(listener: LevelManager.LevelListener) {
        // check throws IllegalStateException when the listener is already registered;
        // removeListener likewise throws for a listener that is not registered.
        check(!listeners.contains(listener))
        listeners.add(listener)
    }

    override fun removeListener(listener: LevelManager.LevelListener) {
        check(listeners.contains(listener))
        listeners.remove(listener)
    }

    private fun requiredExperience(level: Int) = (level + 1) * 1000L

    private fun chipsReward(level: Int) = level * 10000L

    private companion object {
        const val LEVEL_KEY = "LEVEL_KEY"
        const val EXPERIENCE_KEY = "EXPERIENCE_KEY"
    }
}
