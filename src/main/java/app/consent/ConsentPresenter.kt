package app.consent

import app.consent.ConsentModel
import app.ratedialog.RatePromptView
import app.ui.url.UrlOpener

/**
 * Consent PRESENTER
 */
class ConsentPresenter(private val view: RatePromptView,
                       private val urlOpener: UrlOpener,
                       private val consentModel: ConsentModel) : RatePromptPresenter {
    private var shownOnce = false
    /**
     * Only valid before consent is given; constructing it afterwards throws IllegalStateException.
     */
    init { if (consentModel.isConsentGiven()) throw IllegalStateException() }

    override fun onShow() {
        // Called on back: the first press shows the hint to accept, a later one closes the app.
        if (shownOnce)
            view.finishActivity()
        else {
            view.showError()
            shownOnce = true
        }
    }

    override fun openUrl() {
        urlOpener.open(consentModel.getUrl())
    }

    override fun onAccept() {
        consentModel.giveConsent()
        view.close()
    }
}
