/*
 * Decides when a rewarded video loader should exist, owns it, and turns the loader's states into
 * controller states for registered listeners. Construction registers with the sale manager and the
 * show scheduler, then makes a first load attempt. Later attempts come when the ad set changes or
 * a usual or emergency show comes due. A loader is created only while none exists, ads are
 * available and a show is due. A one-minute timeout runs while the loader waits, and release
 * detaches every listener and timer.
 */
package app.ads

import ads.AdSaleManager
import android.app.Activity
import app.ads.loader.AdLoader
import app.ads.loader.AdLoader.AdLoadResult
import app.ads.loader.AdLoader.AdLoaderListener
import app.ads.loader.AdLoader.AdLoaderState
import app.ads.loader.RewardVideoLauncherProvider
import app.ads.loader.RewardVideoLauncherProvider.AdControllerListener
import app.ads.loader.RewardVideoLauncherProvider.AdControllerState
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.consent.ConsentModel
import app.ticker.TickTimer
import com.velvovik.sdk.screen.b_2
import rewarded.RewardedVideoLauncher

class AdLoadingController(
        private val adSaleManager: AdSaleManager,
        private val rewardedVideoLimitationModelReader: ShowScheduler,
        private val activity: Activity,
        private val internetChecker: InternetChecker,
        private val consentModel: ConsentModel,
        private val interstitialAdCounter: InterstitialPacer
) : RewardVideoLauncherProvider,
        AdSaleManager.AdSaleListener,
        AdLoaderListener,
        ShowScheduler.ShowListener,
        TickTimer.TickListener {

    private val screenHelper = b_2(activity, "com.example.app")
    private val retryTimer = TickTimer(this)
    private val listeners = ArrayList<AdControllerListener>()
    private val loadTimeout = TimeoutTimer()
    private var adLoader: AdLoader? = null
    /**
     * Starts at NOT_INITIALIZED, which getAdLoader rejects until a loader has been created.
     */
    private var state = AdControllerState.NOT_INITIALIZED

    init {
        // With no ads yet, the retry timer ticks every five minutes until onTick finds some.
        if (hasAvailableAds()) {
            screenHelper.c(true)
        } else {
            retryTimer.start(ADS_RETRY_TIME)
        }

        adSaleManager.addListener(this)
        rewardedVideoLimitationModelReader.addListener(this)
        tryLoadAd()
    }

    private fun hasAvailableAds(): Boolean {
        return adSaleManager.getAds().isNotEmpty()
    }

    private fun setState(state: AdControllerState) {
        // Listeners hear only real changes, so WAIT_READY followed by RUN reports LOADING_AD once.
        val changed = this.state != state
        this.state = state
        if (changed) {
            listeners.forEach { it.onStateChanged(state) }
        }
    }

    // Reports that no ad could be loaded if the loader stays waiting for a minute.
    private fun startLoadTimeout() {
        loadTimeout.startTimeout(60 * 1000L) { onLoadTimeout(this) }
    }

    private fun onLoadTimeout(controller: AdLoadingController) {
        controller.setState(AdControllerState.CANT_LOAD_AD)
    }

    private fun tryLoadAd() {
        // The null check means an existing loader is never replaced; a later ad change or due show
        // does nothing until release clears it.
        if (adLoader == null && hasAvailableAds() && (rewardedVideoLimitationModelReader.isUsualShowDue() || rewardedVideoLimitationModelReader.isEmergencyShowDue())) {
            val adLoader = RewardedVideoLauncher(activity, screenHelper, internetChecker, interstitialAdCounter)
            adLoader.addListener(this)
            this.adLoader = adLoader
            // A loader that is already READY when built goes straight to AD_IS_READY with no
            // timeout started.
            if (adLoader.getState() == AdLoaderState.WAIT_READY) {
                startLoadTimeout()
            }
            setState(if (adLoader.getState() == AdLoaderState.READY) AdControllerState.AD_IS_READY else AdControllerState.LOADING_AD)
        }
    }

    override fun onLoaderStateChanged(state: AdLoaderState) {
        // Every loader change cancels the pending timeout and only WAIT_READY restarts it, so
        // CANT_LOAD_AD is set only after sixty unbroken seconds of waiting.
        loadTimeout.cancel()
        when (state) {
            AdLoaderState.WAIT_READY -> {
                startLoadTimeout()
                setState(AdControllerState.LOADING_AD)
            }
            AdLoaderState.READY -> setState(AdControllerState.AD_IS_READY)
            AdLoaderState.RUN -> setState(AdControllerState.LOADING_AD)
            else -> error("")
        }
    }

    override fun onAdsChanged(ads: Set<AdSaleManager.AdType>) {
        tryLoadAd()
    }

    override fun onLoadResult(result: AdLoadResult) {
    }

    override fun addListener(listener: AdControllerListener) {
        // Registering the same listener twice throws IllegalStateException.
        if (listeners.contains(listener)) throw IllegalStateException()
        listeners.add(listener)
    }

    override fun getAdLoader(): AdLoader {
        // Callers may take the loader only once one exists, CANT_LOAD_AD included; in
        // NOT_INITIALIZED or RELEASED this throws IllegalStateException.
        check(state == AdControllerState.LOADING_AD || state == AdControllerState.AD_IS_READY || state == AdControllerState.CANT_LOAD_AD)
        return adLoader!!
    }

    override fun onUsualShow() {
        tryLoadAd()
    }

    override fun onEmergencyShow() {
        tryLoadAd()
    }

    override fun getState() = state

    override fun onTick(millis: Long) {
        // Once ads appear, the retry timer is stopped so this runs at most once with ads present.
        if (hasAvailableAds()) {
            screenHelper.c(true)
            retryTimer.stop()
        }
    }

    override fun removeListener(listener: AdControllerListener) {
        if (!listeners.contains(listener)) throw IllegalStateException()
        listeners.remove(listener)
    }

    override fun release() {
        retryTimer.stop()
        loadTimeout.cancel()
        // The controller unregisters from the loader before releasing it, then drops the
        // reference.
        adLoader?.let {
            it.removeListener(this)
            it.release()
        }
        adLoader = null
        screenHelper.a()
        adSaleManager.removeListener(this)
        rewardedVideoLimitationModelReader.removeListener(this)

        setState(AdControllerState.RELEASED)
    }

    private companion object {
        /**
         * 5 * 60 * 1000 = 300,000 ms, five minutes.
         */
        private const val ADS_RETRY_TIME: Long = 5 * 60 * 1000
    }
}
