/*
 * Each second name has a default that forwards to a core method with the same arguments, so an
 * implementer writes only showAmounts, showBuyPrice, showLoader and close.
 */
package ui.needmorechips

/** The need-more-chips offer: the shortfall, the pack's chips and its price or a loader. */
interface NeedMoreChipsOfferView {
    fun showAmounts(needMoney: Long, purchaseRewardMoney: Long)
    fun showReward(needMoney: Long, purchaseRewardMoney: Long) = showAmounts(needMoney, purchaseRewardMoney)

    fun showBuyPrice(price: String)
    fun showPrice(price: String) = showBuyPrice(price)

    /** The price is not known yet (the store is not ready). */
    fun showLoader()
    fun showUnavailable() = showLoader()

    fun close()
}
