/*
 * Hands out the offer presenter; presenter() is a shorter name for the same call.
 */
package app.offer.needmorechips

import app.offer.NeedMoreChipsOfferPresenter

interface NeedMoreChipsOfferComponent {
    fun needMoreChipsOfferPresenter(): NeedMoreChipsOfferPresenter
    fun presenter() = needMoreChipsOfferPresenter()
}
