/*
 * Singleton mediation adapter whose config carries an init error from creation, reports fixed
 * versions, throws on activity lookup and does nothing when asked to initialize ads.
 */
package com.velvovik.internal.mediation

import ads.AdError
import com.velvovik.mediation.core.AdsInitRequest
import com.velvovik.mediation.core.MediationAdapter

object InvalidAdapter : MediationAdapter() {

    init {
        config.initError = AdError(0, "Adapter is not valid")
    }

    override fun getSDKVersion(): String {
        return "1.0.0"
    }

    override fun getAdapterVersion(): String {
        return "1.0.0.0"
    }

    @Throws(ClassNotFoundException::class)
    override fun getActivityClass(): Class<Any> {
        throw ClassNotFoundException()
    }

    override fun initAds(request: AdsInitRequest) {
    }
}
