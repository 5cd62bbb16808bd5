// Stand-in for the mediation SDK's ad callback (the SDK is not served): a clicked, b dismissed,
// c load failed, d show failed, e loaded, f shown.
package com.velvovik.sdk.screen

import com.cleversolutions.ads.AdError
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.AdFormat

abstract class d_2 {
    open fun a(ad: AdContentInfo) {}
    open fun b(ad: AdContentInfo) {}
    open fun c(format: AdFormat, error: AdError) {}
    open fun d(format: AdFormat, error: AdError) {}
    open fun e(ad: AdContentInfo) {}
    open fun f(ad: AdContentInfo) {}
}
