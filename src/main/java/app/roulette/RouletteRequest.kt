/*
 * A single release call for the owner to make when the dialog goes away.
 */
package app.roulette

/** An open tier dialog's request; release drops what it holds. */
interface RouletteRequest {
    fun release()
}
