package app.simplerate

import app.googleplay.GooglePlayPage
import app.rate.RatePresenter
import app.rate.SimpleRatePresenter
import app.rating.RateModel

/** The simple rate dialog's module: its presenter over the given view. */
class SimpleRateFactory(private val view: SimpleRateView) {
    fun createPresenter(storePage: GooglePlayPage, rateModel: RateModel): SimpleRatePresenter =
        RatePresenter(view, storePage, rateModel)
}
