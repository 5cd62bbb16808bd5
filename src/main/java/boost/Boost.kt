package boost

/**
 * Something the table offers the hero besides the game moves.
 */
sealed class Boost

/**
 * A top-up of [price] chips, given for free ([free]) or for watching a video; [factor] is 1 for every top-up the rooms build.
 */
data class TopUpBoost(val price: Long, val factor: Int, val free: Boolean) : Boost()
