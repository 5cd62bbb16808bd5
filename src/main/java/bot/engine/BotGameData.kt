/*
 * Holds the game state passed to the bot engine: players, board cards, pot, turn, move options,
 * street, bet levels, last raise, big blind amount and room type.
 */
package bot.engine

import com.dorvato.poker.model.common.game.Card
import poker.Street
import moves.MoveOptions
import room.RoomType

data class BotGameData(
    val players: List<BotPlayerData>,
    val boardCards: List<Card>,
    val pot: Long,
    val turn: Int,
    val moveOptions: MoveOptions,
    val street: Street,
    val betLevel: Int,
    val flopBetLevelOnFinish: Int,
    val turnBetLevelOnFinish: Int,
    val lastRaiseMoney: Long,
    val bbMoney: Long,
    val roomType: RoomType,
)
