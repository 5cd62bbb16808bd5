/*
 * Three abstract members do the work: updateStatistics, getGamePlayDescription and tick. The five
 * defaults are aliases, so an implementer writes only those three. get and getDescription return
 * getGamePlayDescription unchanged, and reportGameResult and onTableUpdate forward to
 * updateStatistics and tick with the same arguments in the same order.
 */
package gameplay

import city.City
import room.RoomType

/**
 * The game-play description (deck rule weights) for a room in a city, and the results that tune it.
 * The rooms call these under the names below the abstract members.
 */
interface GamePlayDescriptionProvider {
    fun updateStatistics(steps: Int, totalTime: Long, windowTime: Long, cityId: City)
    fun getGamePlayDescription(roomType: RoomType, cityId: City): GamePlayDescription
    fun tick(totalTime: Long, windowTime: Long, cityId: City)

    fun get(roomType: RoomType, cityId: City) = getGamePlayDescription(roomType, cityId)
    fun getDescription(roomType: RoomType, cityId: City) = getGamePlayDescription(roomType, cityId)
    fun reportGameResult(handCount: Int, prizeMoney: Long, buyIn: Long, cityId: City) =
        updateStatistics(handCount, prizeMoney, buyIn, cityId)
    fun onTableUpdate(time: Long, duration: Long, cityId: City) = tick(time, duration, cityId)
}
