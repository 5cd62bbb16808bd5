/*
 * Each call hands over a full snapshot; nothing is returned to the caller.
 */
package botinfo

/** Takes the newest table state to send to the game server. */
interface BotInfoSender {
    fun updateInfo(info: BotGameState)
}
