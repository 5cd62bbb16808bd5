/*
 * Implements the privacy-settings presenter by forwarding each call to the view, the Pausable
 * router, the model or the URL opener. Back click and goBack both end in router.onStop.
 */
package app.presentation

import app.ui.dialog.Pausable
import app.ui.url.UrlOpener
import app.privacy.settings.PrivacySettingsView

class ScreenPresenter(
    private val view: PrivacySettingsView,
    private val router: Pausable,
    private val model: ScreenModel,
    private val urlOpener: UrlOpener
) : PrivacySettingsPresenter {

    override fun openUrl() = urlOpener.open(model.url())

    override fun refreshView() = view.refresh()

    override fun onBackClick() = router.onStop()

    override fun completeFlow() {
        model.onDone()
        router.onStart()
    }

    override fun goBack() = router.onStop()
}
