/*
 * The two callbacks the simple rate dialog sends its presenter.
 */
package app.rate

/** The simple rate dialog's actions: rate opens the store page, the other buttons close. */
interface SimpleRatePresenter {
    fun onRateClick()

    fun onDismiss()
}
