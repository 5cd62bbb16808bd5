/*
 * Pairs two abstract accessors, one for the presenter and one for a shop component built from a
 * given module, with presenter and shopComponent defaults that only forward to them.
 */
package app.di4

import app.shop.ShopDialogComponent
import app.shop.ShopPresenterFactory
import app.summary.SummaryPresenter

/** The summary dialog's component: its presenter and the component of the shop it opens. */
interface SummaryComponent {
    fun summaryPresenter(): SummaryPresenter

    fun shopDialogComponent(module: ShopPresenterFactory): ShopDialogComponent

    fun presenter() = summaryPresenter()

    fun shopComponent(module: ShopPresenterFactory) = shopDialogComponent(module)
}
