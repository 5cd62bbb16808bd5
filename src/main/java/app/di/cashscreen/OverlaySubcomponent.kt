/*
 * Declares abstract accessors for the cash table presenter and for the need-more-chips offer,
 * settings, summary, reward and shop dialog components, each dialog built from its own module. The
 * create* default methods forward to these accessors one to one.
 */
package app.di.cashscreen

import app.chips2.TallaRenDialogModule
import app.chips2.RewardPresenter
import app.di4.SummaryComponent
import app.di4.SummaryModule
import app.offer.needmorechips.NeedMoreChipsOfferComponent
import app.offer.needmorechips.NeedMoreChipsOfferFactory
import app.settings.SettingsComponent
import app.settings.SettingsModule
import app.shop.ShopDialogComponent
import app.shop.ShopPresenterFactory
import talrotix.presenter.TalroTixPresenter

/**
 * The cash table screen's component, with the components of the dialogs it opens. The create*
 * methods are the names TalroTixScreenFragment calls them by.
 */
interface OverlaySubcomponent {
    fun needMoreChipsOfferComponent(module: NeedMoreChipsOfferFactory): NeedMoreChipsOfferComponent

    fun settingsComponent(module: SettingsModule): SettingsComponent

    fun cashScreenPresenter(): TalroTixPresenter

    fun summaryComponent(module: SummaryModule): SummaryComponent

    fun rewardComponent(module: TallaRenDialogModule): RewardPresenter

    fun shopDialogComponent(module: ShopPresenterFactory): ShopDialogComponent

    /**
     * It takes no module argument; the table presenter is the only object here that is not built
     * from a module the caller passes in.
     */
    fun createPresenter() = cashScreenPresenter()

    /**
     * This is the only alias that does more than forward: it builds the offer's component and
     * returns that component's presenter, so callers of this method never hold the offer component
     * itself.
     */
    fun createRebuyPresenter(module: NeedMoreChipsOfferFactory) =
        needMoreChipsOfferComponent(module).needMoreChipsOfferPresenter()

    fun createBoostPresenter(module: SummaryModule) = summaryComponent(module)

    fun createHeroProfilePresenter(module: SettingsModule) = settingsComponent(module)

    fun createShopPresenter(module: ShopPresenterFactory) = shopDialogComponent(module)

    fun createVideoPresenter(module: TallaRenDialogModule) = rewardComponent(module)
}
