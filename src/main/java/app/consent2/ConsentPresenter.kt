/*
 * Links a consent view to a ConsentModel. If consent is already set when onCreate runs, it shows
 * the passed value and closes at once; otherwise it registers with the model, resets the view and
 * waits for onConsentReady or onConsentDismissed. onDestroy unregisters.
 */
package app.consent2

import callbacks.StateListener
import app.consent.ConsentModel

class ConsentPresenter(
    private val view: StateListener,
    private val consentModel: ConsentModel
    ) : SplashPresenter, ConsentModel.Listener
{

    // Stays null, and so is shown as not visible, until onCreate stores a value.
    private var lastConsentValue: Boolean? = null

    override fun onConsentReady() {
        view.onVisibilityChanged(lastConsentValue == true)
        view.onClosed()
    }

    override fun onConsentDismissed() {
        view.onOpened()
    }

    override fun onBackPressed() {

    }

    override fun onCreate(consentChanged: Boolean, value: Boolean?) {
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
