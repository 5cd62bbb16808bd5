/*
 * Dismissing only closes the view; rating opens the store page, marks the model as rated, then
 * closes the view.
 */
package app.rate

import app.googleplay.GooglePlayPage
import app.rating.RateModel
import app.simplerate.SimpleRateView

/**
 * SimpleRate PRESENTER
 */
class RatePresenter(private val view: SimpleRateView,
                    private val storePage: GooglePlayPage,
                    private val rateModel: RateModel) : SimpleRatePresenter {
    override fun onDismiss() {
        view.close()
    }

    override fun onRateClick() {
        storePage.open()
        rateModel.markRated()
        view.close()
    }
}
