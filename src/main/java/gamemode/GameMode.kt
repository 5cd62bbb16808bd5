/*
 * Ordinals run from 0 to 2 in declaration order, as do the entries of values().
 */
package gamemode

/** The screen a dialog was opened from. */
enum class GameMode {
    MAIN_MENU,
    SNG_GAME,
    CASH_GAME,
}
