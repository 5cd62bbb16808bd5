/*
 * Five read-write properties; the interface keeps no link between a target and its average.
 */
package app.bridarix

/** The smoothed targets and averages of the game-play description, and the hands they cover. */
interface BridaRixRepository {
    var cashTarget: Float
    var cashAverage: Float
    var sngTarget: Float
    var sngAverage: Float
    var handCount: Long
}
