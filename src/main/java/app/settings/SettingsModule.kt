/*
 * Builds the settings presenter from this module's view and twelve dependencies, passed
 * positionally to SettingsPresenter in the same order as the parameters.
 */
package app.settings

import ads.AdSaleManager
import app.billing.BillingEngine
import app.chips.MoneyHolder
import app.googleplay.GooglePlayPage
import app.media.Playback
import app.rating.RateModel
import app.session.SessionTracker
import app.settings.view.SettingsView
import app.sound.SoundRepository
import app.ui.email.EmailOpener
import app.ui.url.UrlOpener
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import poker.settings.SettingsActions
import poker.settings.SettingsPresenter
import poker.settings.StringResources

/** The settings dialog's module: its presenter over the given view. */
class SettingsModule(private val view: SettingsView) {
    /**
     * SettingsPresenterFactory calls this on each get, so each call returns a new
     * SettingsPresenter; the parameter named statisticsManager receives a Playback.
     */
    fun createPresenter(
        urlOpener: UrlOpener,
        emailOpener: EmailOpener,
        resources: StringResources,
        soundRepository: SoundRepository,
        moneyHolder: MoneyHolder,
        sessionTracker: SessionTracker,
        googlePlayPage: GooglePlayPage,
        remoteConfig: RemoteConfig,
        rateModel: RateModel,
        billingEngine: BillingEngine,
        adSaleManager: AdSaleManager,
        statisticsManager: Playback,
    ): SettingsActions = SettingsPresenter(
        view,
        urlOpener,
        emailOpener,
        resources,
        soundRepository,
        moneyHolder,
        sessionTracker,
        googlePlayPage,
        remoteConfig,
        rateModel,
        billingEngine,
        adSaleManager,
        statisticsManager,
    )
}
