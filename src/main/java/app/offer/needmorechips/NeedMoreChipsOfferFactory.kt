/*
 * Builds offer presenters from a view, close notifier and timeout that are fixed at construction.
 */
package app.offer.needmorechips

import app.billing.BillingEngine
import app.chips.MoneyHolder
import app.listeners.Notifier
import app.offer.ChipsOfferPresenter
import app.offer.NeedMoreChipsOfferPresenter
import ui.needmorechips.NeedMoreChipsOfferView

class NeedMoreChipsOfferFactory(
    private val view: NeedMoreChipsOfferView,
    private val needMoreChipsOfferCloseHandler: Notifier,
    private val offerTimeout: Long
) {

    /**
     * Each call returns a new ChipsOfferPresenter using the given billing engine and money holder,
     * and none is cached.
     */
    fun createPresenter(
        billingEngine: BillingEngine,
        moneyHolder: MoneyHolder
    ): NeedMoreChipsOfferPresenter = ChipsOfferPresenter(view, billingEngine, moneyHolder, needMoreChipsOfferCloseHandler, offerTimeout)

}
