package serverdto

import com.dorvato.poker.server.data.dto.setplayerinfo.CardDto
import com.dorvato.poker.server.data.dto.setplayerinfo.RankDto
import com.dorvato.poker.server.data.dto.setplayerinfo.TitleDto

/** A hand's name and the ranks that make it, as sent to the game server. */
data class HandDto(
    val title: TitleDto,
    val ranks: List<RankDto>
)

/** The cards of a hand and their combination, as sent to the game server. */
data class BoardDto(
    val cards: List<CardDto>,
    val combination: HandDto
)

/** One table's state as the player's info sent to the game server (set_player_info). */
data class ComparisonResult(
    val tableId: Long,
    val roundId: Long,
    val pot: Long,
    val stage: String,
    val board: BoardDto?,
    val players: List<Long>,
    val playersInfo: List<String>,
    val dealer: Int,
    val blinds: List<Long>,
    val timestamp: Long
)
