/*
 * Runs the settings screen. During init it pushes the sound, animation and vibration flags to the
 * view, resets the view when the last session is recent, and registers itself with the ad sale
 * manager. User actions are then passed to the sound repository, email and URL openers, store
 * page, billing and debug tools. The vibration flag is recomputed whenever the ad sale manager
 * reports an ad change. onDestroy must be called so that this listener registration is removed.
 */
package poker.settings

import ads.AdSaleManager
import app.billing.BillingEngine
import app.billing.PremiumProduct
import app.chips.MoneyHolder
import app.media.Playback
import app.rating.RateModel
import app.session.SessionTracker
import app.settings.view.SettingsView
import app.sound.SoundRepository
import app.googleplay.GooglePlayPage
import app.ui.email.EmailOpener
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import app.ui.url.UrlOpener
import debug.DebugTools
import debugui.DebugScreen

class SettingsPresenter(
    private val view: SettingsView,
    private val urlOpener: UrlOpener,
    private val emailOpener: EmailOpener,
    private val resources: StringResources,
    private val repo: SoundRepository,
    private val moneyHolder: MoneyHolder,
    private val sessionTracker: SessionTracker,
    private val googlePlayPage: GooglePlayPage,
    private val remoteConfig: RemoteConfig,
    private val rateModel: RateModel,
    private val billingEngine: BillingEngine,
    private val adSaleManager: AdSaleManager,
    statisticsManager: Playback
) : SettingsActions, AdSaleManager.AdSaleListener {

    init {
        view.setSoundEnabled(repo.isSoundEnabled)

        val now = System.currentTimeMillis()
        // True when the current session (the last one the tracker counted) began under 30 minutes
        // ago (30 * 60 * 1000 = 1,800,000 ms); then the view is reset to defaults.
        val isNewSession = now - sessionTracker.getLastSessionTime() < RECENT_SESSION_MS
        if (isNewSession) {
            view.resetToDefaults()
        }

        // Animations are enabled only when a rating prompt may be shown and the auth mode is not
        // DISABLED.
        view.setAnimationsEnabled(
            rateModel.canShowRate() &&
            remoteConfig.getAuthMode() != RemoteConfig.AuthMode.DISABLED
        )

        // The flag is computed before the listener is added, so the view has a value even if no ad
        // change ever arrives.
        refreshPremiumVisibility()
        adSaleManager.addListener(this)
    }

    /**
     * The flag is true only when premium is available, the ad sale is ready, ads are not removed
     * and remote config is enabled. If any one of these fails, it is false.
     */
    private fun refreshPremiumVisibility() {
        view.setVibrationEnabled(
            billingEngine.isPremiumAvailable() &&
            adSaleManager.isAdSaleReady() &&
            !adSaleManager.isAdsRemoved() &&
            remoteConfig.isEnabled()
        )
    }

    /**
     * The ads set is ignored; every change recomputes the flag from the current state.
     */
    override fun onAdsChanged(ads: Set<AdSaleManager.AdType>) {
        refreshPremiumVisibility()
    }

    override fun onVibrationChanged(enabled: Boolean) {
        // no-op
    }

    override fun onSoundToggled(enabled: Boolean) {
        repo.setSoundEnabled(enabled)
    }

    override fun onClose() {
        view.close()
    }

    override fun onReportBug() {
        emailOpener.send(
            "support@mail.example",
            resources.getPremiumPriceText(),
            resources.getSupportText()
        )
    }

    override fun onDestroy() {
        // This reverses the addListener call in init; without it, later ad changes would still
        // reach this presenter and its view.
        adSaleManager.removeListener(this)
    }

    override fun onContactSupport() {
        emailOpener.send(
            "support@mail.example",
            resources.getPremiumTitle(),
            resources.getCloseText()
        )
    }

    override fun onOpenTerms() {
        urlOpener.open(resources.getPrivacyTitle())
    }

    override fun onPrivacyPolicy() {
        urlOpener.open("https://policy.example/privacy/home")
    }

    /**
     * The store page opens in all three auth modes, but only SIMPLE also marks the app as rated.
     */
    override fun onRateClicked() {
        when (remoteConfig.getAuthMode()) {
            RemoteConfig.AuthMode.SIMPLE -> {
                googlePlayPage.open()
                rateModel.markRated()
            }
            RemoteConfig.AuthMode.GOOGLE -> {
                googlePlayPage.open()
            }
            RemoteConfig.AuthMode.DISABLED -> {
                googlePlayPage.open()
            }
        }
    }

    override fun onBuyPremium() {
        billingEngine.purchase(PremiumProduct.PREMIUM_FOREVER)
    }

    override fun onCrashForDebug() {
        // Throws on purpose so that crash reporting can be triggered from the debug settings.
        throw Exception("Debug crash 999")
    }

    override fun onOpenDebugScreen() {
        DebugTools.instance.open(DebugScreen())
    }

    override fun onGrantDebugMoney() {
        // Adds 800,000,000 chips to the money holder with each call.
        moneyHolder.add(800_000_000L)
    }

    private companion object {
        private const val RECENT_SESSION_MS = 30 * 60 * 1000L
    }
}
