/*
 * Single-action contract for showing the store listing, implemented by GooglePlayPageImpl.
 */
package app.googleplay

/** Opens the game's page in the app store, where the player can rate it. */
interface GooglePlayPage {
    fun open()
}
