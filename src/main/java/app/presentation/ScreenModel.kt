/*
 * url() gives the address to open; onDone performs the withdrawal.
 */
package app.presentation

/** What the privacy settings screen shows and does: the policy address and the withdrawal. */
interface ScreenModel {
    fun url(): String

    /** Withdraws the player's consent. */
    fun onDone()
}
