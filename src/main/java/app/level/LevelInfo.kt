/*
 * Holds the level, the experience, and the experience required. Every other getter and method is
 * an alias of these; for example, progress equals currentXp and progressMax equals requiredXp.
 */
package app.level

/**
 * The player's level and the experience gathered in it out of what the next level needs. The
 * other names are the ones the screens read it by.
 */
data class LevelInfo(val level: Int, val currentXp: Long, val requiredXp: Long) {
    val currentExp get() = currentXp
    val levelExp get() = requiredXp
    val expInLevel get() = currentXp
    val expForNextLevel get() = requiredXp
    val progress get() = currentXp
    val progressMax get() = requiredXp

    fun number() = level
    fun elapsedTime() = currentXp
    fun levelDuration() = requiredXp
}
