/*
 * Registration point for Listener objects; each one receives onOfferClosed, with no arguments,
 * once the offer is dismissed.
 */
package app.listeners

/** Tells the screen's presenter when the need-more-chips offer it opened has closed. */
interface NeedMoreChipsOfferCloseHolder {
    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onOfferClosed()
    }
}
