/*
 * Lets the hosting screen build the shop's component from the view, the source it opens from and
 * the tab it starts on.
 */
package app.shop

import app.sale.ShopView
import com.dorvato.poker.presentation.shop.view.ShopDialog

/** Implemented by the screen that hosts a ShopDialog. */
interface ShopDialogComponentFactory {
    fun createShopPresenter(view: ShopView, source: ShopDialog.Source, launchMode: ShopDialog.LaunchMode): ShopDialogComponent
}
