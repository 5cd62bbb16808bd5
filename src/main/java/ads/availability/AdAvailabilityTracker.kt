/*
 * Works out which ad types can be shown right now and tells registered callbacks whenever that set
 * changes. An ad type counts as available only if all of these hold: the video launcher is in a
 * usable state, the device is online, the show scheduler allows that type, and the sale manager
 * lists it. The constructor subscribes to all four sources. Every event from them triggers
 * `refresh`, which recomputes the set and notifies callbacks only if the set differs.
 * `getAvailableAds` returns a freshly computed set, and when the cached set is stale it queues a
 * refresh on the handler instead of notifying during the call.
 */
package ads.availability

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import ads.AdSaleManager.AdType.*
import android.os.Handler
import app.ads.InternetChecker
import app.ads.loader.RewardVideoLauncherProvider
import app.ads.loader.RewardVideoLauncherProvider.AdControllerState
import app.ads.loader.RewardVideoLauncherProvider.AdControllerState.*
import app.ads.timing.ShowScheduler

class AdAvailabilityTracker(
    private val adSaleManager: AdSaleManager,
    private val rewardedVideoLauncherProvider: RewardVideoLauncherProvider,
    private val rewardedVideoLimitationModelReader: ShowScheduler,
    private val internetChecker: InternetChecker
) : AdAvailabilityListener,
    AdSaleManager.AdSaleListener,
    RewardVideoLauncherProvider.AdControllerListener,
    InternetChecker.InternetCheckListener,
    ShowScheduler.ShowListener {

    /**
     * Created without a Looper, so it binds to the constructing thread's Looper, and posted
     * refreshes run on that thread.
     */
    private val handler = Handler()
    private val listeners = mutableSetOf<AdAvailabilityListener.AdAvailabilityCallback>()

    /**
     * The set last reported to callbacks. It starts empty, and the first refresh in init replaces
     * it.
     */
    private var ads = emptySet<AdType>()

    private fun computeAvailableAds(): Set<AdType> {
        return AdType.values().filter { isAdAvailable(it) }.toSet()
    }

    private fun isAdTypeAllowed(ad: AdType): Boolean {
        // This `when` is an expression over the enum, so it must be exhaustive. A new `AdType`
        // will not compile until it is placed in one of these branches.
        return when (ad) {
            // Interstitials ignore the scheduler's timing.
            INTERSTITIAL ->
                true

            BACK_TO_MAIN_MENU,
            APP_LAUNCH,
            TOP_UP_CHIPS,
            MAIN_MENU_CHIPS,
            MAIN_MENU_GOLD,
            CHIPS_SLOT_SPIN_BUTTON,
            CHIPS_SLOT_AUTO,
            SHOP_CHIPS,
            SHOP_GOLD,
            SPIN_TICKET,
            SLOT_SPIN_TICKET_PACK_BUTTON,
            SLOT_SPIN_AUTO,
            SLOT_SPIN_SPIN_BUTTON ->
                rewardedVideoLimitationModelReader.isUsualShowDue()

            // The no-money help video uses the emergency timing instead of the usual one.
            HELP_FOR_NO_MONEY ->
                rewardedVideoLimitationModelReader.isEmergencyShowDue()
        }
    }

    private fun isAdAvailable(ad: AdType): Boolean {
        val state = rewardedVideoLauncherProvider.state
        // Checks run in order and stop at the first failing one. For example, when offline, the
        // scheduler and the sale manager are never queried. Any launcher state other than the
        // three listed passes.
        return when {
            state == NOT_INITIALIZED -> false
            state == CANT_LOAD_AD -> false
            state == RELEASED -> false
            !internetChecker.isConnected -> false
            !isAdTypeAllowed(ad) -> false
            !adSaleManager.ads.contains(ad) -> false
            else -> true
        }
    }

    private fun updateAds(newValue: Set<AdType>) {
        // Uses set equality, so a new instance with the same contents does not notify.
        val controlledGetterCall = ads == newValue
        ads = newValue
        if (!controlledGetterCall) {
            // `ads` is assigned before notifying, so a callback that calls `getAvailableAds` sees
            // no difference and posts nothing.
            listeners.forEach { callback -> callback.onAvailableAdsChanged(newValue) }
        }
    }

    private fun refresh() {
        updateAds(computeAvailableAds())
    }

    /**
     * Listeners are registered before the first refresh. No callbacks exist yet, so this refresh
     * only seeds `ads`.
     */
    init {
        adSaleManager.addListener(this)
        rewardedVideoLauncherProvider.addListener(this)
        rewardedVideoLimitationModelReader.addListener(this)
        internetChecker.addListener(this)

        refresh()
    }

    override fun addListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {
        // `check` throws `IllegalStateException` if the callback is already registered.
        check(!listeners.contains(callback))
        listeners.add(callback)
    }

    override fun removeListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {
        // Removing an unregistered callback throws `IllegalStateException`.
        check(listeners.contains(callback))
        listeners.remove(callback)
    }

    /**
     * Имеет побочный эффект: если набор отличается от текущего состояния, планирует его обновление.
     */
    fun getAvailableAds(): Set<AdType> {
        val computedValue = computeAvailableAds()
        // Every differing call posts another refresh. Extra refreshes only notify if the set still
        // differs.
        if (ads != computedValue) {
            // состояние обновляется позже через handler, а не прямо в этом вызове
            handler.post { refresh() }
        }
        // Returns the live value rather than the cached one, so callers can see a change before
        // the callbacks hear about it.
        return computedValue
    }

    /**
     * Goes through `getAvailableAds`, so it can also queue a refresh.
     */
    override fun isAdReady(ad: AdType): Boolean =
        getAvailableAds().contains(ad)

    /**
     * Event arguments are ignored; every handler recomputes from all sources.
     */
    override fun onAdsUpdated(ads: Set<AdType>) {
        refresh()
    }

    override fun onStateChanged(state: AdControllerState) {
        refresh()
    }

    override fun onUsualShow() {
        refresh()
    }

    override fun onEmergencyShow() {
        refresh()
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        refresh()
    }

    override fun release() {
        adSaleManager.removeListener(this)
        rewardedVideoLauncherProvider.removeListener(this)
        rewardedVideoLimitationModelReader.removeListener(this)
        internetChecker.removeListener(this)
        // A null token drops all pending posted refreshes. The callback set is left as it is.
        handler.removeCallbacksAndMessages(null)
    }
}
