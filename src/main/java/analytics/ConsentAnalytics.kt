/*
 * Implements ScreenModel purely by delegation: url is read straight from the consent model, and
 * onDone runs the withdrawal.
 */
package analytics

import app.consent.ConsentModel
import app.flags.FlagListener
import app.presentation.ScreenModel

/**
 * The privacy settings model: the policy page comes from the consent model, and a withdrawal turns
 * both data-collection flags off and withdraws the consent, so the next start asks again.
 */
class ConsentAnalytics(
    private val consentModel: ConsentModel,
    private val flags: FlagListener,
) : ScreenModel {
    override fun url(): String = consentModel.getUrl()

    override fun onDone() {
        // Both flags are set to false whatever they held before, so a repeated onDone leaves them
        // in the same state.
        flags.setAnalyticsCollection(false)
        flags.setCrashCollection(false)
        consentModel.withdrawConsent()
    }
}
