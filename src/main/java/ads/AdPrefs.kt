/*
 * Paired setters and getters over the ad-sale flags and one Float price. Which storage backs them,
 * and what each getter returns before its setter was ever called, is left entirely to the
 * implementation.
 */
package ads

/** The stored flags of the ad sale: purchases made, ads seen, the highest price paid. */
interface AdPrefs {
    fun setHasPurchase(hasPurchase: Boolean)
    fun hasPurchase(): Boolean
    fun setAdAccessibleAtLeastOnce(isAccessible: Boolean)
    fun isAdAccessibleAtLeastOnce(): Boolean
    fun setInterAdAccessibleAtLeastOnce(isAccessible: Boolean)
    fun isInterAdAccessibleAtLeastOnce(): Boolean
    fun setLowModeEnabled(isEnabled: Boolean)
    fun isLowModeEnabled(): Boolean
    fun setMaxPurchasePrice(price: Float)
    fun getMaxPurchasePrice(): Float
    fun setPurchaseMadeBeforeAdAccessible(hasPurchase: Boolean)
    fun isPurchaseMadeBeforeAdAccessible(): Boolean
}
