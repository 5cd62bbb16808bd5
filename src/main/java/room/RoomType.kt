/*
 * Two constants choose which kind of game a room runs.
 */
package room

/** The two kinds of table: a cash game or a sit-and-go tournament. */
enum class RoomType {
    CASH,
    SNG
}
