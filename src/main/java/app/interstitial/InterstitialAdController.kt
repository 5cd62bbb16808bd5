/*
 * Holds one a_2 instance for an activity and exposes it through start, isReady, setActive and
 * release. When isInterstitialEnabled passes at construction, it calls c(true) on it at once.
 * Otherwise it starts a TickTimer with RELOAD_DELAY_MS, and onTick repeats the check, calling
 * c(true) and stopping the timer once the check passes. start requires isReady, then blocks the
 * pacer, calls e with the activity, and logs a show event to both reporters.
 */
package app.interstitial

import android.app.Activity
import ads.AdSaleManager
import app.ads2.InterstitialPacer
import app.crash.CrashReporter
import app.ticker.TickTimer
import com.velvovik.sdk.screen.a_2
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import app.debug.DebugTools
import analytics.InterstitialShowEvent

class InterstitialAdController(
    private val activity: Activity,
    private val remoteConfig: RemoteConfig,
    private val interstitialAdCounter: InterstitialPacer,
    private val adSaleManager: AdSaleManager
) : ReleasableController, TickTimer.TickListener {

    private companion object {
        private const val RELOAD_DELAY_MS = 5 * 60 * 1000L // five minutes
        private const val FULL_APP_ID = "your-cas-app-id"
    }

    private val screenAd: a_2
    private val countdownTimer = TickTimer(this)
    /**
     * Only setActive changes this flag, so isReady stays false until setActive(true) has been
     * called.
     */
    private var active = false

    init {
        screenAd = a_2(activity, FULL_APP_ID)
        if (isInterstitialEnabled()) {
            screenAd.c(true)
        } else {
            countdownTimer.start(RELOAD_DELAY_MS)
        }
        screenAd.d(InterstitialAdListener())
    }

    private fun isInterstitialEnabled(): Boolean {
        return adSaleManager.getAdTypes().contains(AdSaleManager.AdType.INTERSTITIAL) && remoteConfig.isDebugMode()
    }

    override fun start() {
        // check throws IllegalStateException when the controller is not ready, so callers must
        // test isReady first.
        check(isReady())
        interstitialAdCounter.blockShort()
        screenAd.e(activity)
        CrashReporter.onAnalyticsEvent(InterstitialShowEvent())
        DebugTools.logEvent(InterstitialShowEvent())
    }

    override fun isReady(): Boolean {
        return interstitialAdCounter.canShowInterstitial() && active && remoteConfig.isDebugMode() && screenAd.b()
    }

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun onTick(tickMillis: Long) {
        if (isInterstitialEnabled()) {
            screenAd.c(true)
            countdownTimer.stop()
        }
    }

    /**
     * Stops the timer, calls a(), and clears the listener by passing null to d.
     */
    override fun release() {
        countdownTimer.stop()
        screenAd.a()
        screenAd.d(null)
    }

}
