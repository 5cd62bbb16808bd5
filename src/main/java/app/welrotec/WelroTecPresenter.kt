/*
 * Four click handlers; GoldRewardedVideoContract extends this for the gold dialog.
 */
package app.welrotec

/** The free-gold video dialog's actions. */
interface WelroTecPresenter {
    fun onCloseClick()
    fun onWatchClick()
    fun onRetryClick()
    fun onWatchAgainClick()
}
