/*
 * Offer screen actions; onCloseRequested and onBuyRequested forward to onClose and
 * onPurchaseClicked.
 */
package app.offer

interface NeedMoreChipsOfferPresenter {
    fun onClose()
    fun onCloseRequested() = onClose()

    fun onPurchaseClicked()
    fun onBuyRequested() = onPurchaseClicked()

    fun onDestroy()
}
