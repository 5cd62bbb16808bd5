/*
 * Builds the privacy settings screen's collaborators from the held view and fragment.
 * createPresenter passes the view, a router, a URL opener and consent analytics (made from the
 * consent model and flag listener) into a ScreenPresenter. createRouter makes a DialogController
 * over the activity and the held fragment.
 */
package app.privacy

import android.app.Activity
import androidx.fragment.app.DialogFragment
import app.flags.FlagListener
import app.presentation.PrivacySettingsPresenter
import app.presentation.ScreenPresenter
import app.ui.dialog.DialogController
import app.ui.dialog.Pausable
import app.ui.url.UrlOpener
import app.consent.ConsentModel
import analytics.ConsentAnalytics
import app.privacy.settings.PrivacySettingsView

data class PrivacySettingsModule(
    private val view: PrivacySettingsView,
    private val fragment: DialogFragment
) {
    fun createPresenter(
        router: Pausable,
        urlOpener: UrlOpener,
        consentModel: ConsentModel,
        firebaseSettings: FlagListener,
    ): PrivacySettingsPresenter = ScreenPresenter(
        view,
        router,
        ConsentAnalytics(consentModel, firebaseSettings),
        urlOpener
    )

    fun createRouter(activity: Activity): Pausable = DialogController(activity, fragment)
}
