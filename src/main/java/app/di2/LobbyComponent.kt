/*
 * Declares an inject entry for MainMenuFragment and abstract accessors for eight dialog
 * components: shop, reward, gold reward, need-more-chips offer, summary, settings, lucky wheel and
 * rating. Each dialog component is built from its own module argument. Short default aliases then
 * forward to these accessors.
 */
package app.di2

import app.buttons.MainMenuFragment
import app.chips2.TallaRenDialogModule
import app.chips2.RewardPresenter
import app.di4.SummaryComponent
import app.di4.SummaryModule
import app.luckywheel.LuckyWheelComponent
import app.luckywheel.LuckyWheelFactory
import app.offer.needmorechips.NeedMoreChipsOfferComponent
import app.offer.needmorechips.NeedMoreChipsOfferFactory
import app.rate.SimpleRateDialogComponent
import app.rate.SimpleRateDialogModule
import app.settings.SettingsComponent
import app.settings.SettingsModule
import app.shop.ShopDialogComponent
import app.shop.ShopPresenterFactory
import rewardedvideo.GoldRewardPresenter
import rewardedvideo.RewardedVideoModelFactory

/**
 * The main menu's component, with the components of the dialogs it opens. The short names are
 * the ones MainMenuFragment calls them by.
 */
interface LobbyComponent {
    /**
     * Fills the fragment's injectable members from this component, so it must run before the
     * fragment uses any of them.
     */
    fun inject(fragment: MainMenuFragment)

    fun shopDialogComponent(module: ShopPresenterFactory): ShopDialogComponent

    fun rewardComponent(module: TallaRenDialogModule): RewardPresenter

    fun goldRewardComponent(module: RewardedVideoModelFactory): GoldRewardPresenter

    fun needMoreChipsOfferComponent(module: NeedMoreChipsOfferFactory): NeedMoreChipsOfferComponent

    fun summaryComponent(module: SummaryModule): SummaryComponent

    fun settingsComponent(module: SettingsModule): SettingsComponent

    fun luckyWheelComponent(module: LuckyWheelFactory): LuckyWheelComponent

    fun simpleRateDialogComponent(module: SimpleRateDialogModule): SimpleRateDialogComponent

    fun shop(module: ShopPresenterFactory) = shopDialogComponent(module)

    /**
     * tallaRen builds the reward component from TallaRenDialogModule, while rewardedVideo builds
     * the gold reward component from RewardedVideoModelFactory. In CardSubcomponent the name
     * rewardedVideo belongs to the TallaRen reward instead.
     */
    fun tallaRen(module: TallaRenDialogModule) = rewardComponent(module)

    fun rewardedVideo(module: RewardedVideoModelFactory) = goldRewardComponent(module)

    /**
     * Here needMoreChipsOffer returns the offer component itself. The sit-and-go and cash table
     * components instead return that component's presenter.
     */
    fun needMoreChipsOffer(module: NeedMoreChipsOfferFactory) = needMoreChipsOfferComponent(module)

    fun summary(module: SummaryModule) = summaryComponent(module)

    fun settings(module: SettingsModule) = settingsComponent(module)

    fun luckyWheel(module: LuckyWheelFactory) = luckyWheelComponent(module)

    fun simpleRate(module: SimpleRateDialogModule) = simpleRateDialogComponent(module)
}
