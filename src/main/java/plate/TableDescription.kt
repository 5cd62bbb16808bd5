package plate

import app.gameroom.GameRoomDescription
import app.ui.Skin

/**
 * Everything the table view needs to draw a room from scratch.
 */
data class TableDescription(
    val table: GameRoomDescription,
    val level: Int,
    val progress: Float,
    val actionsPlate: ActionsPlate,
    val skin: Skin,
    val restMoney: Long,
    val restGold: Long
)
