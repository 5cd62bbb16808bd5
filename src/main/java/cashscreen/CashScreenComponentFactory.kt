/*
 * The cash table screen gets its overlay subcomponent from its host, passing its view, the
 * need-more-chips close holder and the table's descriptor.
 */
package cashscreen

import app.di.cashscreen.OverlaySubcomponent
import app.listeners.NeedMoreChipsOfferCloseHolder
import app.prize.CashDescriptor
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixView

/** Implemented by the host of the cash table screen (MasterScreenActivity). */
interface CashScreenComponentFactory {
    fun createTalroTixPresenter(
        view: TalroTixView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
        descriptor: CashDescriptor
    ): OverlaySubcomponent

    /**
     * A fixed forward with the same arguments, so hosts implement only createTalroTixPresenter.
     */
    fun createComponent(
        view: TalroTixView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
        descriptor: CashDescriptor
    ) = createTalroTixPresenter(view, needMoreChipsOfferCloseHolder, descriptor)
}
