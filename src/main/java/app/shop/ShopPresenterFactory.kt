/*
 * Builds the shop presenter in two steps. The view, source and launch mode are fixed when the
 * factory is created. The billing, ad, wallet and remote config services are passed later to
 * createPresenter. Each call returns a new ShopPresenterImpl bound to the same view.
 */
package app.shop

import app.billing.BillingEngine
import app.chips.MoneyHolder
import wallet.GoldHolder
import ads.AdSaleManager
import ads.availability.AdAvailabilityListener
import app.sale.ShopView
import app.shop.presenter.ShopPresenter
import app.shop.presenter.ShopPresenterImpl
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import com.dorvato.poker.presentation.shop.view.ShopDialog

class ShopPresenterFactory(
        private val view: ShopView,
        private val source: ShopDialog.Source,
        private val launchMode: ShopDialog.LaunchMode) {

    fun createPresenter(billing: BillingEngine,
                        rewardedVideoAvailabilityModel: AdAvailabilityListener,
                        moneyHolder: MoneyHolder,
                        goldHolder: GoldHolder,
                        adSaleManager: AdSaleManager,
                        remoteConfig: RemoteConfig): ShopPresenter {
        // Arguments are positional, so their order must match ShopPresenterImpl's constructor:
        // source and launchMode sit between the ad listener and the money holder.
        return ShopPresenterImpl(view,
                billing,
                rewardedVideoAvailabilityModel,
                source,
                launchMode,
                moneyHolder,
                goldHolder,
                adSaleManager,
                remoteConfig)
    }

}
