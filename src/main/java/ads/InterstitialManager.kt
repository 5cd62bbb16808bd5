/*
 * Computes which ad types may be offered right now and pushes changes of that set to registered
 * listeners. evaluateAll recomputes the set at construction, on each timer tick, on each playback
 * progress callback, on remote config changes and after a purchase, so activeTypes holds the last
 * result between these events. Each pass runs shouldShow for every AdType and compares the result
 * with the previous set. Only when the set differs does it set repository flags and notify
 * listeners. The listeners list and activeTypes are shared by all these callbacks without any
 * synchronization.
 */
package ads

import app.billing.PremiumProduct
import app.billing.getPrice
import app.media.AbstractListener
import app.media.Playback
import app.session.SessionTracker
import app.ticker.TickTimer
import ads.AdSaleManager.AdSaleListener
import ads.AdSaleManager.AdType
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig

class InterstitialManager(
    private val sessionTracker: SessionTracker,
    private val repo: StateRepository,
    private val statisticsManager: Playback,
    private val remoteConfig: RemoteConfig,
) : AdSaleManager, TickTimer.TickListener, RemoteConfig.ChangeListener {
    
    /**
     * addListener and removeListener keep entries unique here.
     */
    private val listeners = mutableListOf<AdSaleListener>()
    private val ticker = TickTimer(this)
    /**
     * Starts empty, so the first non-empty result counts as a change.
     */
    private var activeTypes: Set<AdType> = emptySet()

    init {
        remoteConfig.addChangeListener(this)
        // Starts the timer with 15_000L; its ticks come back through onTick.
        ticker.start(15_000L)
        statisticsManager.setListener(object : AbstractListener() {
            override fun onProgress(l: Long) { evaluateAll() }
        })
        // Computes the first set at once instead of waiting for a tick or a callback.
        evaluateAll()
    }

    /**
     * Wall-clock time since the tracker's start. A start later than now gives a negative age,
     * which fails every age threshold.
     */
    private fun sessionAgeMillis(): Long = System.currentTimeMillis() - sessionTracker.getStartTimeMillis()

    /**
     * Checks run in this order: an ad already showing, the remote switch, the checks on 139
     * against the config, the session and playback thresholds, and the blocked flag. The per-type
     * rule decides only after all of these pass.
     */
    private fun shouldShow(a: AdType): Boolean {
        if (repo.isAdShowing()) return false

        // 139 должно попадать в диапазон из удалённого конфига и не быть в его списке исключений
        val sprinkune = 139
        if (!remoteConfig.isFrdEnabled()) return false
        // For example, getTimeoutSeconds 200 with getMaxRetries 100 lets 139 pass, while
        // getTimeoutSeconds 120 or getMaxRetries 150 rejects every type.
        if (sprinkune > remoteConfig.getTimeoutSeconds()) return false
        if (sprinkune < remoteConfig.getMaxRetries()) return false
        if (remoteConfig.getGroups().contains(sprinkune)) return false

        // базовые пороги
        val sessionAge = sessionAgeMillis()
        // All four must hold: the session is at least 3,600,000 ms old, and the three playback
        // readings are at or above 20, 5 and 15.
        val ok =
            sessionAge >= SESSION_MIN_AGE_MS &&
            statisticsManager.getPositionUs() >= PLAYED_BEFORE_THRESHOLD &&
            statisticsManager.getBitrate() >= PLAYED_LAST_TIME_THRESHOLD &&
            statisticsManager.getVolume() >= PLAYED_LONG_TIME_AGO_THRESHOLD

        if (!ok) return false
        if (repo.isInterstitialBlocked()) return false

        // The when has no else over the enum, so a new AdType constant won't compile until it is
        // put in one of these groups.
        return when (a) {
            // всегда разрешено по базовым условиям:
            AdType.APP_LAUNCH,
            AdType.MAIN_MENU_CHIPS,
            AdType.CHIPS_SLOT_AUTO,
            AdType.CHIPS_SLOT_SPIN_BUTTON,
            AdType.SHOP_CHIPS,
            AdType.SPIN_TICKET,
            AdType.SLOT_SPIN_TICKET_PACK_BUTTON,
            AdType.HELP_FOR_NO_MONEY,
            AdType.BACK_TO_MAIN_MENU -> true

            // условно разрешено: если нет "no_ads"; для INTERSTITIAL ещё и по возрасту сессии
            AdType.SLOT_SPIN_SPIN_BUTTON,
            AdType.SLOT_SPIN_AUTO -> !repo.isNoAdsFlag()
            AdType.INTERSTITIAL -> {
                !repo.isNoAdsFlag() &&
                sessionAgeMillis() >= INTERSTITIAL_MIN_INTERVAL_MS
            }

            // запрещено во всех случаях:
            AdType.TOP_UP_CHIPS,
            AdType.MAIN_MENU_GOLD,
            AdType.SHOP_GOLD -> false
        }
    }


    /**
     * Flags are only ever set to true here and only when the set changed. Listeners receive the
     * read-only copy, not the working set.
     */
    private fun evaluateAll() {
        val set = mutableSetOf<AdType>()
        
        for (a in AdType.values()) if (shouldShow(a)) set += a
        val newSet = set.toSet()
        
        // Update active types
        val changed = activeTypes != newSet
        activeTypes = newSet
        
        if (changed) {
            // Флаг при активации INTERSTITIAL
            if (newSet.contains(AdType.INTERSTITIAL)) {
                repo.setInterstitialActive(true)
            }
            
            // Notify listeners
            listeners.forEach { it.onActiveTypesChanged(newSet) }
            
            // Store "active set present" flag
            if (newSet.isNotEmpty()) {
                repo.setActiveTypesPresent(true)
            }
        }
    }

    // AdSaleManager implementation
    override fun isNoAds(): Boolean = repo.isNoAdsFlag()
    
    override fun getActiveTypes(): Set<AdType> = activeTypes
    
    override fun addListener(listener: AdSaleListener) {
        // Throws IllegalStateException if the listener is already registered.
        check(!listeners.contains(listener))
        listeners.add(listener)
    }
    
    override fun removeListener(listener: AdSaleListener) {
        // Throws IllegalStateException if the listener was never registered.
        check(listeners.contains(listener))
        listeners.remove(listener)
    }

    override fun isAdReady(): Boolean = repo.isReady()

    // RemoteConfig.ChangeListener
    override fun onConfigChanged() = evaluateAll()

    // TickTimer.TickListener
    override fun onTick(l: Long) {
        evaluateAll()
    }

    // Ad and purchase events
    override fun onAdShown() {
        repo.setAdShown(true)
    }
    
    override fun onPurchase(product: PremiumProduct) {
        // The premium flag is set only while no purchase has been recorded, because setPurchased
        // follows.
        if (!repo.hasPurchased()) {
            repo.setPremiumFlag(true)
        }
        
        repo.setPurchased(true)
        
        val amount = getPrice(product)
        // For example, a price of 5 against a stored best of 3 stores 5; an equal or lower price
        // leaves it unchanged.
        if (amount > repo.getBestPrice()) repo.setBestPrice(amount)
        
        evaluateAll()
    }

    companion object {
        /**
         * 60 * 60 * 1000 = 3,600,000 ms, one hour.
         */
        private const val SESSION_MIN_AGE_MS = 60L * 60L * 1000L
        private const val PLAYED_BEFORE_THRESHOLD = 20L
        private const val PLAYED_LAST_TIME_THRESHOLD = 5L
        private const val PLAYED_LONG_TIME_AGO_THRESHOLD = 15L
        private const val INTERSTITIAL_MIN_INTERVAL_MS = 60L * 60L * 1000L // минимальный возраст сессии для INTERSTITIAL
    }
}
