/*
 * Copies the fields of a native ad into Google's NativeAdMapper at construction, skipping any that
 * are null. The wrapper's ad must be MediationNativeAdContent, or the cast throws. Click handling
 * and impression recording are overridden, so Google leaves them to the adapter, which reports
 * them through the wrapper's callback.
 */
package com.velvovik.adapters.google.wrapper

import android.content.Context
import com.velvovik.mediation.MediationNativeAdContent
import com.google.android.gms.ads.mediation.NativeAdMapper

class NativeContentMapper(
    context: Context,
    wrapper: GoogleAdWrapper
) : NativeAdMapper() {

    init {
        val ad = wrapper.ad as MediationNativeAdContent

        ad.headline?.let {
            setHeadline(it)
        }

        ad.advertiser?.let {
            setAdvertiser(it)
        }

        ad.body?.let {
            setBody(it)
        }

        ad.callToAction?.let {
            setCallToAction(it)
        }

        ad.price?.let {
            setPrice(it)
        }

        ad.starRating?.let {
            setStarRating(it.toDouble())
        }

        ad.store?.let {
            setStore(it)
        }

        // An icon is set when either a URI or an image exists, with scale 1.0.
        if (ad.iconUri != null || ad.icon != null) {
            val icon = NativeImage(
                ad.iconUri,
                ad.icon,
                1.0
            )
            setIcon(icon)
        }

        setOverrideClickHandling(true)
        setOverrideImpressionRecording(true)
        setMediaContentAspectRatio(ad.mediaContentAspectRatio)
        setHasVideoContent(ad.hasVideoContent)

        ad.createMediaContentView(context)?.let {
            setMediaView(it)
        }
    }
}
