package app.consent2

import callbacks.StateListener
import app.consent.ConsentModel

class ConsentPresenter(
    private val view: StateListener,
    private val consentModel: ConsentModel
    ) : SplashPresenter, ConsentModel.Listener
{

    private var lastConsentValue: Boolean? = null

    override fun onViewReady() {
        // A null last value counts as false.
        view.onVisibilityChanged(lastConsentValue == true)
        view.onClosed()
    }

    override fun onPrivacyClick() {
        view.onOpened()
    }

    override fun onPause() {

    }

    // The listener is added only while consent is unset. It is removed in onDestroy.
    override fun onConsentStateChanged(consentChanged: Boolean, value: Boolean?) {
        lastConsentValue = value
        if(consentModel.isConsentSet()) {
            view.onVisibilityChanged(value == true)
            view.onClosed()
        } else {
            consentModel.addListener(this)
            view.onReset()
        }
    }

    override fun onDestroy() {
        consentModel.removeListener(this)
    }

}
