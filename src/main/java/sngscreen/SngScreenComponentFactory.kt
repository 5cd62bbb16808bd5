/*
 * Builds the sit-and-go screen's CardSubcomponent from its view, the offer-close holder and the
 * tournament descriptor.
 */
package sngscreen

import app.di.card.CardSubcomponent
import app.listeners.NeedMoreChipsOfferCloseHolder
import app.prize.SngDescriptor
import com.dorvato.poker.anotherclean.snggamescreen.presentation.view.SngGameView

/** Implemented by the host of the sit-and-go screen (MasterScreenActivity). */
interface SngScreenComponentFactory {
    fun createSngGamePresenter(
        view: SngGameView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
        descriptor: SngDescriptor
    ): CardSubcomponent

    /**
     * create has a default that forwards all three arguments unchanged. An implementer defines
     * only createSngGamePresenter, and both names return the same result.
     */
    fun create(
        view: SngGameView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder,
        descriptor: SngDescriptor
    ) = createSngGamePresenter(view, needMoreChipsOfferCloseHolder, descriptor)
}
