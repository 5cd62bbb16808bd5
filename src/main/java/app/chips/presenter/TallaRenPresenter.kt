/*
 * Each click handler has a past-tense alias that forwards to it. onDestroy has none, so an
 * implementation writes five methods.
 */
package app.chips.presenter

/** The free-chips video dialog's actions. */
interface TallaRenPresenter {
    fun onCloseClick()
    fun onCloseClicked() = onCloseClick()

    fun onWatchClick()
    fun onWatchClicked() = onWatchClick()

    fun onRetryClick()
    fun onRetryClicked() = onRetryClick()

    fun onWatchAgainClick()
    fun onWatchAgainClicked() = onWatchAgainClick()

    fun onDestroy()
}
