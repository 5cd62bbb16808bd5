/*
 * Builds the dialog's presenter as a RatePresenter over this module's view, the store page and the
 * rate model it is given.
 */
package app.rate

import app.googleplay.GooglePlayPage
import app.rating.RateModel
import app.simplerate.SimpleRateView

/** The simple rate dialog's module: its presenter over the given view. */
class SimpleRateDialogModule(private val view: SimpleRateView) {
    fun createPresenter(storePage: GooglePlayPage, rateModel: RateModel): SimpleRatePresenter =
        RatePresenter(view, storePage, rateModel)
}
