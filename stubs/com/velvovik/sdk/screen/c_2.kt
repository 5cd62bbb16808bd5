// Stand-in for the mediation SDK's reward callback (the SDK is not served): b = reward earned.
package com.velvovik.sdk.screen

import com.velvovik.sdk.AdContentInfo

interface c_2 {
    fun b(ad: AdContentInfo)
}
