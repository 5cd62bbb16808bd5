/*
 * Keeps ad and purchase flags in a key-value storage, each under its own string key, and reads
 * back false or 0.0f for any key never written. The same object serves two interfaces: the AdPrefs
 * methods read and write the keys directly, and the StateRepository methods delegate to them, so
 * both views always see the same stored values. Construction stamps a scheme version before any
 * other call can run.
 */
package app.ads.storage

import ads.AdPrefs
import ads.StateRepository
import app.storage.KeyValueStorage

private const val HAS_PURCHASE_KEY = "HAS_PURCHASE_KEY"
private const val IS_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY = "IS_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY"

private const val IS_INTER_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY =
    "IS_INTER_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY"

private const val IS_LOW_MODE_ENABLED_KEY = "IS_LOW_MODE_ENABLED_KEY"

private const val MAX_PURCHASE_PRICE_KEY = "MAX_PURCHASE_PRICE_KEY"

private const val HAS_PURCHASE_MADE_BEFORE_AD_WAS_ACCESSIBLE_KEY =
    "HAS_PURCHASE_MADE_BEFORE_AD_WAS_ACCESSIBLE_KEY"

private const val AD_SALE_SHOWN_KEY = "AD_SALE_SHOWN_KEY"

private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
private const val SCHEME_VERSION_VALUE_1 = "SCHEME_VERSION_VALUE_1"

class AdPrefsStore(
    private val storage: KeyValueStorage,
) : AdPrefs, StateRepository {
    /**
     * Runs on every construction and overwrites whatever version value was stored before, so the
     * stored marker always reads SCHEME_VERSION_VALUE_1 while this class is in use.
     */
    init {
        storage.putString(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE_1)
    }

    override fun setHasPurchase(hasPurchase: Boolean) {
        storage.putBoolean(HAS_PURCHASE_KEY, hasPurchase)
    }

    override fun hasPurchase() = storage.getBoolean(HAS_PURCHASE_KEY, false)

    override fun setAdAccessibleAtLeastOnce(isAccessible: Boolean) {
        storage.putBoolean(IS_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY, isAccessible)
    }

    override fun isAdAccessibleAtLeastOnce(): Boolean =
        storage
            .getBoolean(IS_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY, false)

    override fun setInterAdAccessibleAtLeastOnce(isAccessible: Boolean) {
        storage.putBoolean(IS_INTER_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY, isAccessible)
    }

    override fun isInterAdAccessibleAtLeastOnce(): Boolean =
        storage
            .getBoolean(IS_INTER_AD_WAS_ACCESSIBLE_AT_LEAST_ONCE_KEY, false)

    override fun setLowModeEnabled(isEnabled: Boolean) {
        storage.putBoolean(IS_LOW_MODE_ENABLED_KEY, isEnabled)
    }

    override fun isLowModeEnabled() = storage.getBoolean(IS_LOW_MODE_ENABLED_KEY, false)

    override fun setMaxPurchasePrice(price: Float) {
        storage.putFloat(MAX_PURCHASE_PRICE_KEY, price)
    }

    /**
     * Returns 0.0f until a price has been stored, so callers cannot tell an unset price from a
     * stored price of zero.
     */
    override fun getMaxPurchasePrice() = storage.getFloat(MAX_PURCHASE_PRICE_KEY, 0.0f)

    override fun setPurchaseMadeBeforeAdAccessible(hasPurchase: Boolean) {
        storage.putBoolean(HAS_PURCHASE_MADE_BEFORE_AD_WAS_ACCESSIBLE_KEY, hasPurchase)
    }

    override fun isPurchaseMadeBeforeAdAccessible() =
        storage.getBoolean(HAS_PURCHASE_MADE_BEFORE_AD_WAS_ACCESSIBLE_KEY, false)

    // StateRepository, the ad sale's names for the same flags. A purchase removes the ads that are
    // not asked for (interstitials, slot ads); low mode blocks them all.
    override fun hasPurchased() = hasPurchase()

    override fun setPurchased(purchased: Boolean) = setHasPurchase(purchased)

    /**
     * Reads the same key as hasPurchased, so setPurchased(true) makes both of them true.
     */
    override fun isNoAdsFlag() = hasPurchase()

    /**
     * Writes the purchase-made-before-ads key, not HAS_PURCHASE_KEY, so this setter leaves
     * hasPurchase unchanged.
     */
    override fun setPremiumFlag(premium: Boolean) = setPurchaseMadeBeforeAdAccessible(premium)

    /**
     * Reads the low mode flag, so setLowModeEnabled(true) makes isInterstitialBlocked return true.
     */
    override fun isInterstitialBlocked() = isLowModeEnabled()

    /**
     * Both this setter and setActiveTypesPresent write "at least once" keys; a later call with
     * false clears the flag again.
     */
    override fun setInterstitialActive(active: Boolean) = setInterAdAccessibleAtLeastOnce(active)

    override fun setActiveTypesPresent(present: Boolean) = setAdAccessibleAtLeastOnce(present)

    /** The ad sale is ready once ads have been on at least once. */
    override fun isReady() = isAdAccessibleAtLeastOnce()

    override fun getBestPrice() = getMaxPurchasePrice()

    override fun setBestPrice(price: Float) = setMaxPurchasePrice(price)

    override fun setAdShown(shown: Boolean) {
        storage.putBoolean(AD_SALE_SHOWN_KEY, shown)
    }

    /** Nothing in this version marks an ad as on screen. */
    override fun isAdShowing() = false
}
