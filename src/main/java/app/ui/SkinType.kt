/*
 * Two room kinds only: cash tables and sit-and-go tournaments.
 */
package app.ui

/**
 * Which kind of room a table skin is drawn for.
 */
enum class SkinType {
    CASH,
    SNG
}
