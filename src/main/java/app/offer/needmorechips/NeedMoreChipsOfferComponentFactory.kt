/*
 * Builds the offer component from the view it drives and the targetMoney amount it is given.
 */
package app.offer.needmorechips

import ui.needmorechips.NeedMoreChipsOfferView

/** Implemented by the screen that hosts a NeedMoreChipsOfferFragment. */
interface NeedMoreChipsOfferComponentFactory {
    fun createNeedMoreChipsOfferComponent(view: NeedMoreChipsOfferView, targetMoney: Long): NeedMoreChipsOfferComponent
}
