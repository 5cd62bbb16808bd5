// Stand-in for the mediation SDK's full-screen ads (the SDK is not served). It loads and shows
// through AdNetworkStandIn; callbacks arrive on the main looper, as the SDK's do.
package com.velvovik.sdk.screen

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cleversolutions.ads.AdError
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.AdNetworkStandIn

abstract class FullScreenAd internal constructor(private val format: AdFormat) {
    private val handler = Handler(Looper.getMainLooper())
    private var callback: d_2? = null
    private var loaded = false
    private var autoLoad = false
    private var destroyed = false

    /** Loads an ad, and after each show the next one when autoLoad is on. */
    fun c(autoLoad: Boolean) {
        this.autoLoad = autoLoad
        load()
    }

    /** Whether an ad is loaded. */
    fun b(): Boolean = loaded && !destroyed

    /** Sets the callback (null: none). */
    fun d(callback: d_2?) {
        this.callback = callback
    }

    /** Destroys the ad. */
    fun a() {
        destroyed = true
        loaded = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun load() {
        if (destroyed || loaded) return
        handler.post {
            if (destroyed) return@post
            if (AdNetworkStandIn.fill) {
                loaded = true
                callback?.e(info())
            } else {
                callback?.c(format, AdError("No fill"))
            }
        }
    }

    private fun info() = AdContentInfo(format, "stand-in")

    protected fun showAd(reward: c_2?) {
        if (!b()) {
            handler.post { callback?.d(format, AdError("Ad is not ready")) }
            return
        }
        loaded = false
        AdNetworkStandIn.shows++
        val outcome = AdNetworkStandIn.showOutcome
        handler.post {
            if (outcome == AdNetworkStandIn.ShowOutcome.FAILED) {
                callback?.d(format, AdError("Show failed"))
            } else {
                callback?.f(info())
                if (outcome == AdNetworkStandIn.ShowOutcome.COMPLETED) reward?.b(info())
                callback?.b(info())
            }
            if (autoLoad) load()
        }
    }
}

/** Rewarded ad. */
class b_2(@Suppress("UNUSED_PARAMETER") activity: Activity, @Suppress("UNUSED_PARAMETER") casId: String) :
    FullScreenAd(AdFormat.REWARDED) {

    /** A setting of the SDK's rewarded ad; the stand-in accepts it and has no use for it. */
    fun e(@Suppress("UNUSED_PARAMETER") enabled: Boolean) {}

    /** Shows the loaded ad; reward gets b() when it was watched to the end. */
    fun f(activity: Activity, reward: c_2) = showAd(reward)
}

/** Interstitial ad. */
class a_2(@Suppress("UNUSED_PARAMETER") activity: Activity, @Suppress("UNUSED_PARAMETER") casId: String) :
    FullScreenAd(AdFormat.INTERSTITIAL) {

    fun e(activity: Activity) = showAd(null)
}
