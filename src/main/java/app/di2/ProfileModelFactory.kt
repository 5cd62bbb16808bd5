/*
 * Builds the main-menu presenter and a wheel-hint store from injected collaborators. The factory
 * keeps the lobby view and the offer-close holder and adds both to every MainMenuPresenter it
 * creates, together with the per-call arguments. Each method wraps the main-screen prefs of the
 * given PrefsStorageManager in a new WheelHintPrefs, so no store instance is shared between calls.
 */
package app.di2

import app.ads.timing.RewardedVideoModel
import app.avatar.AvatarManager
import app.buttons.LobbyView
import app.chips.MoneyHolder
import app.counter.CounterApi
import app.googleplay.GooglePlayPage
import app.invite.InviteSender
import app.level.LevelManager
import app.interstitial.ReleasableController
import app.listeners.NeedMoreChipsOfferCloseHolder
import app.notify.PrizeNotificationManager
import app.prefs2.PrefsStorageManager
import app.purchase.PurchaseProcessing
import app.rating.RateModel
import app.wheel.WheelHintPrefs
import app.wheel.WheelHintStore
import ads.AdSaleManager
import ads.availability.AdAvailabilityListener
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import presentation.mainmenu.MainMenuPresenter
import rewardedvideo.gold.GoldRewardedVideoSource
import wallet.GoldHolder

class ProfileModelFactory(
    private val view: LobbyView,
    private val needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
) {
    fun createPrefsModel(
        prefsStorageManager: PrefsStorageManager,
    ): WheelHintStore =
        WheelHintPrefs(prefsStorageManager.mainScreenPrefs)

    /**
     * Arguments reach MainMenuPresenter by position, in an order that differs from this parameter
     * list: view comes first, rateModel goes before googlePlayPage, and
     * needMoreChipsOfferCloseHolder comes last. Any change to the presenter constructor must be
     * matched here.
     */
    fun createProfileModel(
        profileModel: AvatarManager,
        googlePlayPage: GooglePlayPage,
        rewardedVideoModel: RewardedVideoModel,
        goldRewardedVideoModel: GoldRewardedVideoSource,
        prizeNotifManager: PrizeNotificationManager,
        levelManager: LevelManager,
        inviteSender: InviteSender,
        cytaZaHolder: CounterApi,
        prefsStorageManager: PrefsStorageManager,
        moneyHolder: MoneyHolder,
        goldHolder: GoldHolder,
        purchaseProcessing: PurchaseProcessing,
        rewardedVideoAvailabilityModel: AdAvailabilityListener,
        interstitialVideoLauncherProvider: ReleasableController,
        adSaleManager: AdSaleManager,
        rateModel: RateModel,
        remoteConfig: RemoteConfig,
    ) =
        MainMenuPresenter(
            view,
            profileModel,
            rateModel,
            googlePlayPage,
            rewardedVideoModel,
            goldRewardedVideoModel,
            prizeNotifManager,
            levelManager,
            inviteSender,
            cytaZaHolder,
            WheelHintPrefs(prefsStorageManager.mainScreenPrefs),
            moneyHolder,
            goldHolder,
            purchaseProcessing,
            rewardedVideoAvailabilityModel,
            interstitialVideoLauncherProvider,
            adSaleManager,
            remoteConfig,
            needMoreChipsOfferCloseHolder,
        )

}
