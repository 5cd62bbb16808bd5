/*
 * Button and lifecycle callbacks; onDestroy tells the presenter the dialog is gone.
 */
package app.cytaza

/**
 * What the spin-ticket video dialog reports to its presenter.
 */
interface CytaZaPresenter {
    fun onCloseClicked()

    fun onWatchClicked()

    fun onRetryClicked()

    fun onWatchAgainClicked()

    fun onDestroy()
}
