/*
 * Flags and one Float price that the ad sale reads and writes. Several setters, such as
 * setPremiumFlag and setActiveTypesPresent, have no getter of the same name, so which reads they
 * change is up to the implementation.
 */
package ads

/**
 * What the ad sale keeps between starts: purchases, the highest price paid, whether ads were ever
 * on. AdPrefs holds the same under its own names.
 */
interface StateRepository {
    fun isAdShowing(): Boolean
    fun isInterstitialBlocked(): Boolean
    fun isNoAdsFlag(): Boolean
    fun isReady(): Boolean
    fun setInterstitialActive(active: Boolean)
    fun setActiveTypesPresent(present: Boolean)
    fun setAdShown(shown: Boolean)
    fun hasPurchased(): Boolean
    fun setPremiumFlag(premium: Boolean)
    fun setPurchased(purchased: Boolean)
    fun getBestPrice(): Float
    fun setBestPrice(price: Float)
}
