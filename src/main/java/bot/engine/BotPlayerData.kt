/*
 * Holds the bot's read-only view of one seat: status, chips already in and behind, visible cards
 * and position. Equality and hashing cover all five fields, so snapshots with equal values are
 * interchangeable as keys.
 */
package bot.engine

import com.dorvato.poker.model.common.game.Card

class BotPlayerData(
    val status: PlayerStatus,
    val investedMoney: Long,
    val restMoney: Long,
    val cards: List<Card>,
    val position: Position
) {
    /**
     * toBotGameState maps NO_MONEY seats to ALL_IN.
     */
    enum class PlayerStatus {
        IN_GAME,
        ALL_IN,
        OUT_OF_GAME
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BotPlayerData) return false

        if (status != other.status) return false
        if (investedMoney != other.investedMoney) return false
        if (restMoney != other.restMoney) return false
        if (cards != other.cards) return false
        return position == other.position
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + investedMoney.hashCode()
        result = 31 * result + restMoney.hashCode()
        result = 31 * result + cards.hashCode()
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints under the name BotEnginePlayerData.
        return "BotEnginePlayerData(status=$status, investedMoney=$investedMoney, restMoney=$restMoney, cards=$cards, position=$position)"
    }


}
