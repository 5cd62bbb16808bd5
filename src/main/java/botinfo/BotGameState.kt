package botinfo

import poker.HandDescriptor

/** A table's state for the game server: stakes, the hero's hand, bets and players at one moment. */
data class BotGameState(
    val tableId: Long,
    val roundNumber: Long,
    val pot: Long,
    val stage: String,
    val hand: HandDescriptor?,
    val bets: List<Long>,
    val players: List<String>,
    val dealer: Int,
    val blinds: List<Long>,
    val timestamp: Long
)
