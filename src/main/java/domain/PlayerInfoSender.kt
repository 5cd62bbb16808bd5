/*
 * setPlayerInfo is the one operation to implement; send only suspends on it with the same result.
 */
package domain

import serverdto.ComparisonResult

/** Sends the player's info to the game server (the server push calls it as send). */
interface PlayerInfoSender {
    suspend fun setPlayerInfo(result: ComparisonResult)

    suspend fun send(result: ComparisonResult) = setPlayerInfo(result)
}
