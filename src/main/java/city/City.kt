/*
 * SkinStyle mirrors these seven constants one for one, by position.
 */
package city

/** The seven stake tiers ("cities") of both cash tables and sit-and-go tournaments, lowest first. */
enum class City {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    SIXTH,
    SEVENTH
}
