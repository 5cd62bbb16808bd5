/*
 * Bridges a Google mediation load request to the internal mediation loader and returns the result
 * as a Google ad. loadAd parses the floor, stores the Google callback and starts an internal
 * request with this bridge as its loader. onAdLoaded and onAdLoadFailed receive the outcome, and a
 * non-bid ad at or above the floor is wrapped in GoogleAdWrapper and delivered on AppExecutor.
 * Load state is guarded by one ReentrantLock, which each path releases before calling Google
 * callbacks, the loader or ads. takeWrapper returns the applied wrapper, or else consumes any held
 * ad by reporting a loss or destroying it.
 */
package com.velvovik.adapters.google.core

import app.network.AdError2
import app.network.AdOptions
import android.util.Log
import android.view.View
import com.velvovik.adapters.google.wrapper.GoogleAdWrapper
import com.velvovik.adapters.google.wrapper.NativeContentMapper
import com.velvovik.mediation.MediationLog
import com.velvovik.mediation.api.MediationLoader
import com.velvovik.mediation.api.MediationService
import com.velvovik.mediation.core.MediationAdContent
import com.velvovik.mediation.core.MediationBannerAd
import com.velvovik.mediation.core.MediationBidAd
import com.velvovik.mediation.core.MediationListener
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.mediation.core.MutableMediationRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AppExecutor
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.locks.ReentrantLock

class GoogleAdBridge(
    private val bridgeId: Int,
    private val adFormat: AdFormat,
    private var extras: AdOptions?
) : MediationLoader, Serializable {

    /**
     * Guards the load state below; it is reentrant, so onAdLoaded can lock again if it is reached
     * from a thread that already holds it.
     */
    private val lock = ReentrantLock()
    /**
     * Last floor parsed from the server "label" parameter; null until a loadAd call gets past
     * parsing.
     */
    private var floor: Double? = null
    private var pendingAd: MediationAdContent? = null
    /**
     * Sticky: once onAdLoadFailed sets it, nothing clears it, so every later loadAd fails at once
     * with this same error.
     */
    private var error: AdError? = null
    /**
     * Set once an ad is accepted; from then on loadAd always fails and takeWrapper returns it.
     */
    private var wrapper: GoogleAdWrapper? = null
    /**
     * Non-null while an internal load runs or its result is held; loadAd then reuses it instead of
     * starting another load.
     */
    private var request: MediationRequest? = null
    private var listener: MediationListener? = null
    /**
     * Cleared whenever a result is passed to it, so each stored callback gets at most one answer.
     */
    private var loadCallback: MediationAdLoadCallback<Any, MediationAdCallback>? = null

    fun getBridgeId(): Int {
        return bridgeId
    }

    override val logTag: String
        get() = "${adFormat.logName()} > Bridge"

    /**
     * Example: floor 2.0 gives 1.5; floor 0.3 gives -0.2, raised to 0.01; no floor yet gives 0.0.
     */
    fun getAdjustedFloor(): Double = floor?.let { maxOf(it - 0.5, 0.01) } ?: 0.0

    /**
     * With no applied wrapper and no held ad this is a no-fill and returns null.
     */
    fun takeWrapper(requestId: Int): GoogleAdWrapper? {
        lock.lock()
        val wrapper = wrapper
        if (wrapper != null) {
            lock.unlock()
            if (MediationService.isDebug()) {
                Log.i("CAS.AI_C", "(D) Core adapter applied ad to GAD")
            }
            return wrapper
        }

        val ad = pendingAd
        if (ad == null) {
            lock.unlock()
            if (MediationService.isDebug()) {
                Log.d("CAS.AI_C", "(D) Core adapter no fill")
            }
            return null
        }
        // Clearing under the lock means only one caller reports the loss for this ad or destroys
        // it.
        this.pendingAd = null
        lock.unlock()

        // A held bid is told it lost, with code 102 and the current floor; other held content is
        // destroyed instead.
        if (ad is MediationBidAd) {
            try {
                ad.notifyLoss(102, floor ?: 0.0, requestId)
            } catch (t: Throwable) {
                MediationLog.log(this, "Notice loss " + Log.getStackTraceString(t), Log.ERROR)
            }
        } else {
            try {
                ad.destroy()
            } catch (t: Throwable) {
                Log.w("CAS.AI_C", "Destroy ad failed", t)
            }
        }

        if (MediationService.isDebug()) {
            Log.d("CAS.AI_C", "(D) Core adapter loss in GAD")
        }
        return null
    }

    /**
     * Every early failure releases the lock before the callback runs, and leaves floor and
     * loadCallback untouched.
     */
    fun loadAd(configuration: MediationAdConfiguration, callback: MediationAdLoadCallback<Any, MediationAdCallback>) {
        lock.lock()

        if (wrapper != null) {
            lock.unlock()
            if (MediationService.isDebug()) {
                MediationLog.log(this, "(D) Skip load with ad already applied in bridge", Log.DEBUG)
            }
            callback.onFailure(AdapterErrors.unknown())
            return
        }

        val retryLoad = error
        if (retryLoad != null) {
            lock.unlock()
            if (MediationService.isDebug()) {
                MediationLog.log(this, "(D) Skip load with error", Log.DEBUG)
            }
            callback.onFailure(retryLoad)
            return
        }

        // A missing or unparsable "label" fails the load with code 10.
        val adFloor = configuration.serverParameters.getString("label").parseFloor()
        if (adFloor == null) {
            lock.unlock()
            if (MediationService.isDebug()) {
                MediationLog.log(this, "(D) Skip load with invalid floor: ${configuration.serverParameters.getString("label")}", Log.DEBUG)
            }
            callback.onFailure(AdError(10, "Invalid floor: ${configuration.serverParameters.getString("label")}", "com.velvovik"))
            return
        }
        floor = adFloor
        // Replaces any earlier callback, so the result goes to the latest loadAd call.
        loadCallback = callback

        val request = request
        // No new load starts. A held ad, such as one rejected under an earlier, higher floor, is
        // checked again against the new floor: CPM 1.5 fails a floor of 2.0 but passes a later
        // floor of 1.0.
        if (request != null) {
            val ad = pendingAd
            lock.unlock()

            if (ad != null) {
                onAdLoaded(request, ad)
            }
            return
        }

        val loader: MutableMediationRequest
        val mediationService = MediationService
        try {
            loader = mediationService.createLoader(adFormat)
        } catch (t: Throwable) {
            lock.unlock()
            loadCallback?.onFailure(AdapterErrors.unknown())
            return
        }

        lock.unlock()
        this.request = loader

        if (mediationService.isDebug()) {
            Log.v("CAS.AI_C", "(D) Load ad: " + AdapterErrors.describe(configuration.serverParameters))
        }

        // A "parameter" JSON whose with_waterfall is not 1 marks the request bid-only; a missing
        // key counts as 1, and parse errors are only logged so the load still runs.
        try {
            val parameters = configuration.serverParameters.getString("parameter")
            if (parameters != null) {
                val parsedParameters = JSONObject(parameters)
                if (parsedParameters.optInt("with_waterfall", 1) != 1) {
                    loader.setExtra("cas_mediation_bid_only", true)
                }
            }
        } catch (t: Throwable) {
            Log.e("CAS.AI_C", "Parse parameters failed", t)
        }

        this.extras?.let {
            loader.setOptions(it)
        }

        if (configuration is MediationNativeAdConfiguration) {
            AdapterErrors.applyNativeConfig(loader, configuration)
        }

        loader.setSourceId(33)

        // This bridge is the MediationLoader handed to load; its onAdLoaded and onAdLoadFailed
        // overrides take the outcome.
        loader.load(this)
    }

    override fun setListener(request: MediationRequest, listener: MediationListener?) {
        this.listener = listener
    }

    override fun onAdLoaded(request: MediationRequest, ad: MediationAdContent) {
        lock.lock()
        this.listener = null
        // The ad is held before any check, so an ad rejected below stays available to a later
        // loadAd or to takeWrapper.
        pendingAd = ad
        val loadCallback = this.loadCallback
        if (loadCallback == null) {
            lock.unlock()
            if (MediationService.isDebug()) {
                MediationLog.log(this, "(D) Ad loaded but load callback is null", Log.WARN)
            }
            return
        }

        val floor = floor
        // A floor is always set by loadAd before a callback is stored, so this branch only fails
        // the callback.
        if (floor == null) {
            this.loadCallback = null
            lock.unlock()
            loadCallback.onFailure(AdapterErrors.unknown())
            return
        }

        // Example: CPM 0.8 against floor 1.0 fails the callback, while the ad stays held and the
        // request is kept.
        if (ad.costPerMille < floor) {
            this.loadCallback = null
            lock.unlock()
            if (MediationService.isDebug()) {
                MediationLog.log(this, "(D) Skip load ad bellow floor: $floor", Log.VERBOSE)
            }
            loadCallback.onFailure(AdapterErrors.unknown())
            return
        }

        // The bid itself is not held; the request from selectBid replaces the current one, so a
        // later loadAd sees a load in progress instead of starting a new one.
        if (ad is MediationBidAd) {
            pendingAd = null
            if (MediationService.isDebug()) {
                MediationLog.log(this, "(D) Select loaded bid and try load ad content", Log.DEBUG)
            }
            val bidRequest = MediationService.selectBid(ad, this, request)
            this.request = bidRequest
            lock.unlock()

            try {
                ad.load(
                    bidRequest,
                    0.001,
                    0
                )
            } catch (t: Throwable) {
                MediationLog.log(this, "Load ad content failed " + Log.getStackTraceString(t), Log.WARN)
                loadCallback.onFailure(AdapterErrors.unknown())
                this.request = null
                this.loadCallback = null
            }
            return
        }

        // The wrapper becomes the ad's event listener. Clearing callback, held ad and request
        // marks the bridge finished, and delivery then runs on AppExecutor outside the lock.
        val wrapper = GoogleAdWrapper(
            adFormat = adFormat,
            ad = ad
        )
        ad.setListener(wrapper)
        this.wrapper = wrapper
        this.loadCallback = null
        this.pendingAd = null
        this.request = null
        lock.unlock()

        AppExecutor.execute {
            deliverAd(
                request = request,
                wrapper = wrapper,
                callback = loadCallback
            )
        }
    }

    override fun onAdLoadFailed(request: MediationRequest, error: AdError2) {
        val adError = AdError(error.code, error.message, "com.velvovik")
        // tryLock avoids waiting on another thread; state is written either way, and the lock is
        // released only if it was taken here.
        val updateNeeded = lock.tryLock()

        this.error = adError
        this.request = null
        this.listener = null
        val loadCallback = this.loadCallback
        this.loadCallback = null

        if (updateNeeded) lock.unlock()

        loadCallback?.onFailure(adError)
    }

    /**
     * Builds the Google-facing object for the format and stores the MediationAdCallback returned
     * by onSuccess in the wrapper, which routes the ad's events to it. Banners get a view created
     * from the request's view context and forced visible, native requests get a
     * NativeContentMapper, and other formats pass the wrapper itself.
     */
    private fun deliverAd(
        request: MediationRequest,
        wrapper: GoogleAdWrapper,
        callback: MediationAdLoadCallback<Any, MediationAdCallback>
    ) {
        if (MediationService.isDebug()) {
            val ad = wrapper.ad
            if (MediationLog.isEnabled(this, Log.DEBUG)) {
                MediationLog.log(this, "${ad.sourceName}: (D) Loaded ad content", Log.DEBUG)
            }
        }

        try {
            val adCallback: MediationAdCallback = if (adFormat.isBanner()) {
                val bannerView = (wrapper.ad as MediationBannerAd)
                    .createView(request.getViewContext(), wrapper)
                if (bannerView.visibility != View.VISIBLE) {
                    bannerView.visibility = View.VISIBLE
                }
                wrapper.setView(bannerView)
                callback.onSuccess(wrapper)
            } else if (request.format == AdFormat.NATIVE) {
                callback.onSuccess(NativeContentMapper(request.context, wrapper))
            } else {
                callback.onSuccess(wrapper)
            }
            wrapper.setAdCallback(adCallback)
        } catch (t: Throwable) {
            // Any failure here fails the load callback and destroys the ad content.
            val ad = wrapper.ad
            if (MediationLog.isEnabled(this, Log.ERROR)) {
                MediationLog.log(this, "${ad.sourceName}: Create ad wrapper failed " + Log.getStackTraceString(t), Log.ERROR)
            }
            callback.onFailure(AdapterErrors.unknown())
            wrapper.ad.destroy()
        }
    }

    // Accepts a comma as the decimal separator as well.
    private fun String?.parseFloor(): Double? {
        // Example: null gives null; "1,25" fails the first parse and becomes 1.25; text that fails
        // both parses gives null.
        if (this != null) {
            try {
                return this.toDouble()
            } catch (t1: Throwable) {
                var constructorArg = this
                constructorArg = constructorArg.replace(',', '.')
                try {
                    return constructorArg.toDouble()
                } catch (t2: Throwable) {
                }
            }
        }
        return null
    }
}
