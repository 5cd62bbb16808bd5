/*
 * Declares abstract accessors for the screen presenter and for the shop, settings, reward,
 * need-more-chips offer and summary dialog components. Each dialog component is built from its own
 * module argument. Default methods then forward to these accessors under the names the screen
 * uses.
 */
package app.di.card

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
import bravivel.presenter.SngGameActions

/**
 * The sit-and-go screen's component, with the components of the dialogs it opens. The short
 * names are the ones SngGameScreenFragment calls them by.
 */
interface CardSubcomponent {
    fun shopDialogComponent(module: ShopPresenterFactory): ShopDialogComponent

    fun settingsComponent(module: SettingsModule): SettingsComponent

    fun rewardComponent(module: TallaRenDialogModule): RewardPresenter

    /**
     * Unlike the dialog accessors, it takes no module argument.
     */
    fun cardPresenter(): SngGameActions

    fun needMoreChipsOfferComponent(module: NeedMoreChipsOfferFactory): NeedMoreChipsOfferComponent

    fun summaryComponent(module: SummaryModule): SummaryComponent

    fun presenter() = cardPresenter()

    fun hero(module: SettingsModule) = settingsComponent(module)

    fun shopDialog(module: ShopPresenterFactory) = shopDialogComponent(module)

    fun rewardedVideo(module: TallaRenDialogModule) = rewardComponent(module)

    /**
     * Every other alias returns what its accessor returns; this one goes one step further and
     * returns the offer's presenter from the new component instead of the component itself.
     */
    fun needMoreChipsOffer(module: NeedMoreChipsOfferFactory) =
        needMoreChipsOfferComponent(module).needMoreChipsOfferPresenter()

    fun summary(module: SummaryModule) = summaryComponent(module)
}
