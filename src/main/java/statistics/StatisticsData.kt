/*
 * Immutable snapshot of a player's lifetime statistics, level and progress, and best recorded
 * hand, which may be null.
 */
package statistics

import poker.HandDescriptor

data class StatisticsData(
    val totalHandCount: Long,
    val totalHandWinCount: Long,
    val totalTournamentCount: Long,
    val totalTournamentWinCount: Long,
    val biggestWinPot: Long,
    val maxMoney: Long,
    val handDescriptor: HandDescriptor?,
    val level: Int,
    val levelProgress: Float
)
