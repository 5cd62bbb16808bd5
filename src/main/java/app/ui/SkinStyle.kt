/*
 * Seven values, one per City constant, matched by position.
 */
package app.ui

/**
 * The look of a table, one for each city of the lobby, in the cities' order.
 */
enum class SkinStyle {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    SIXTH,
    SEVENTH
}
