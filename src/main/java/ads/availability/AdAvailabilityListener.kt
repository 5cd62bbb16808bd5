/*
 * Callers query one placement at a time, and registered callbacks receive the whole ready set when
 * it changes.
 */
package ads.availability

import ads.AdSaleManager.AdType

/** Which rewarded ad placements can be shown now; tells callbacks when that set changes. */
interface AdAvailabilityListener {
    fun isAdReady(ad: AdType): Boolean
    fun isAvailable(ad: AdType) = isAdReady(ad)

    fun addListener(callback: AdAvailabilityCallback)
    fun removeListener(callback: AdAvailabilityCallback)
    fun release()

    interface AdAvailabilityCallback {
        // Forwards to onAdsUpdated, whose empty body is what a callback gets when it overrides
        // neither method.
        fun onAvailableAdsChanged(ads: Set<AdType>) = onAdsUpdated(ads)
        fun onAdsUpdated(ads: Set<AdType>) {}
    }
}
