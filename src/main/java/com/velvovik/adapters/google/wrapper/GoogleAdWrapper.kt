/*
 * Adapts events from an internal ad to the Google mediation callbacks, and is itself the Google
 * banner, interstitial, rewarded and app-open ad object. The bridge creates it, registers it as
 * the ad's listener, then sets the MediationAdCallback Google returned from onSuccess; until then,
 * events that read adCallback do nothing. Calls into Google callbacks are posted through
 * AppExecutor, while failures and readiness also go at once to an optional weakly held
 * AdEventListener. showAd registers this object as listener and shows the ad, turning exceptions
 * into onAdFailed.
 */
package com.velvovik.adapters.google.wrapper

import app.network.AdError2
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationLog
import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.api.MediationService
import com.velvovik.mediation.core.MediationAdContent
import com.velvovik.mediation.core.ScreenAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AppExecutor
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import java.lang.ref.WeakReference

class GoogleAdWrapper(
    private val adFormat: AdFormat,
    val ad: MediationAdContent
) : AdEventListener, MediationBannerAd, MediationInterstitialAd, MediationRewardedAd, MediationAppOpenAd {

    /**
     * Held weakly, so this wrapper does not keep the listener alive; once it is collected,
     * forwarding stops without error.
     */
    private var listenerRef: WeakReference<AdEventListener>? = null
    private var adCallback: MediationAdCallback? = null
    private var adView: View? = null
    /**
     * Set by showAd when its context is an Activity, and preferred by getActivity.
     */
    private var activity: Activity? = null

    override fun getContextService(): ContextService {
        return MediationService.contextService()
    }

    fun setAdCallback(adCallback: MediationAdCallback?) {
        this.adCallback = adCallback
    }

    fun setView(adView: View?) {
        this.adView = adView
    }

    fun setListenerRef(listenerRef: WeakReference<AdEventListener>?) {
        this.listenerRef = listenerRef
    }

    override fun getFormat(): AdFormat{
        return adFormat
    }

    /**
     * Only valid after setView, which the bridge calls for banners; otherwise !! throws
     * NullPointerException.
     */
    override fun getView(): View {
        return adView!!
    }

    override val logTag: String
        get() = "${getFormat().logName()} > Bridge"

    /**
     * Falls back to the context service's current activity; if neither exists it reports a failure
     * with code 13 and returns null.
     */
    override fun getActivity(ad: MediationAdContent): Activity? {
        return this.activity ?: getContextService().currentActivity() ?: run {
            this.onAdFailed(ad, AdError2(13))
            null
        }
    }

    override fun onAdImpression(ad: MediationAdContent) {
        AppExecutor.execute {
            adCallback?.reportAdImpression()
        }
    }

    override fun onAdClicked(ad: MediationAdContent) {
        AppExecutor.execute {
            adCallback?.reportAdClicked()
        }
    }

    /**
     * Only a rewarded ad with a rewarded callback reacts, reporting completion and the earned
     * reward together.
     */
    override fun onVideoComplete(ad: MediationAdContent) {
        if (getFormat() != AdFormat.REWARDED) return
        val adCallback = this.adCallback ?: return
        if (adCallback !is MediationRewardedAdCallback) return

        AppExecutor.execute {
            adCallback.onVideoComplete()
            adCallback.onUserEarnedReward()
        }
    }

    /**
     * For rewarded ads the video start is reported before onAdOpened, in that order on the
     * executor.
     */
    override fun onAdOpened(ad: MediationAdContent) {
        val adCallback = this.adCallback ?: return
        val format = getFormat()
        AppExecutor.execute {
            if (format == AdFormat.REWARDED && adCallback is MediationRewardedAdCallback) {
                adCallback.onVideoStart()
            }
            adCallback.onAdOpened()
        }
    }

    override fun onAdDismissed(ad: MediationAdContent) {
        AppExecutor.execute {
            adCallback?.onAdClosed()
        }
    }

    /**
     * Example: a banner failure reaches only the weak listener; an interstitial failure also calls
     * onAdFailedToShow when a callback is set.
     */
    override fun onAdFailed(ad: MediationAdContent, error: AdError2) {
        val adError = AdError(error.code, error.message, "com.velvovik")
        listenerRef?.get()?.onAdFailed(ad, error)

        val callback = adCallback
        val format = getFormat()
        if (format != AdFormat.APP_OPEN && format != AdFormat.INTERSTITIAL && format != AdFormat.REWARDED || callback == null) {
            return
        }

        AppExecutor.execute {
            when (callback) {
                is MediationAppOpenAdCallback -> callback.onAdFailedToShow(adError)
                is MediationInterstitialAdCallback -> callback.onAdFailedToShow(adError)
                is MediationRewardedAdCallback -> callback.onAdFailedToShow(adError)
                else -> Unit
            }
        }
    }

    override fun forwardReady(ad: MediationAdContent) {
        listenerRef?.get()?.forwardReady(ad)
    }

    fun destroyAd() {
        ad.destroy()
    }

    /**
     * Content that is not a ScreenAd fails with NOT_READY, and a show exception becomes a failure
     * with code 0 and the exception message.
     */
    override fun showAd(context: Context) {
        val fullScreenAd = ad as? ScreenAd
        if (fullScreenAd == null) {
            onAdFailed(ad, AdError2.NOT_READY)
        }  else {
            activity = context as? Activity
            try {
                fullScreenAd.setListener(this)
                fullScreenAd.showScreen(this)
            } catch (t: Throwable) {
                if (MediationLog.isEnabled(this, Log.ERROR)) {
                    MediationLog.log(this, "${fullScreenAd.sourceName}: Show screen failed " + Log.getStackTraceString(t), Log.ERROR)
                }
                onAdFailed(ad, AdError2(0, t.message))
            }
        }
    }
}
