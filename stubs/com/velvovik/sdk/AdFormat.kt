// Stand-in for the mediation SDK's ad format (the SDK is not served).
package com.velvovik.sdk

enum class AdFormat {
    REWARDED,
    INTERSTITIAL,
    APP_OPEN,
    NATIVE,
}
