/*
 * Wraps one mediation source's loading for an AdRequest, tracking a numeric state, the loaded
 * content and the last error. Load callbacks set the state and the request's next load time, then
 * report to a ResponseHandler reached through a weak reference. canSkipLoad uses that state and
 * time to decide whether a new load may start, and takeAdForPresent hands the content out for
 * display.
 */
package com.velvovik.internal.mediation

import ads.AdError
import android.util.Log
import com.velvovik.internal.WeakReferenceHolder
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.NoFillError
import com.velvovik.internal.services.LoadErrorTask
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationLog
import com.velvovik.mediation.api.MediationLoader
import com.velvovik.mediation.core.CombinedRange
import com.velvovik.mediation.core.MediationAdContent
import com.velvovik.mediation.core.MediationBidAd
import com.velvovik.mediation.core.MediationListener
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.mediation.core.SingleAdListener
import com.velvovik.sdk.base.AppExecutor
import kotlin.math.min

open class MediationAdController(val requestData: RequestData, val request: AdRequest)
    : MediationLoader {

    /**
     * Holds the ResponseHandler weakly; the callbacks and the log tag treat an empty reference as
     * unlinked.
     */
    val handlerHolder = WeakReferenceHolder(null)

    var listener: MediationListener? = null
    /**
     * Starts at 1; values at or above BLOCKED, including IN_USE and REQUESTED, count as blocked.
     */
    var state = 1
    var currentAd: MediationAdContent? = null
    var lastError: AdError? = null

    val costPerMille: Double
        get() = request.costPerMille

    fun setCostPerMille(value: Double) {
        request.costPerMille = value
    }

    /**
     * Falls back to the configured source when no ad is held.
     */
    val sourceId: Int
        get() = currentAd?.sourceId ?: requestData.source.id

    fun setSourceId(id: Int) {
        currentAd?.sourceId = id
    }

    val sourceName: String
        get() = currentAd?.sourceName ?: requestData.source.sourceName()

    override fun getLogTag(): String {
        val handler = handlerHolder.reference?.get() as ResponseHandler?
        return "${handler?.logTag ?: "Unlinked"} > ${requestData.describe()}"
    }

    val isBlocked: Boolean
        get() = state >= BLOCKED

    fun canSkipLoad(): Boolean {
        when (state) {
            // An in-use single-use combined ad blocks reloading; any other in-use ad is destroyed
            // so a fresh load can start.
            IN_USE -> {
                val ad = currentAd
                if (ad is CombinedRange && ad.isSingleUse()) {
                    if (MediationLog.isLoggable(this, Log.VERBOSE)) {
                        MediationLog.log(this, "${ad.sourceName}: Skipped as Single Ad in use", Log.VERBOSE)
                    }
                    return true
                }
                // Destroy non-single ad and start loading new one
                destroyAd()
            }
            else -> {
                if (isBlocked) {
                    return true
                }
                // Check penalty after previous error
                val nextLoadTime = request.nextLoadTime
                // Zero means no penalty; for example, a next load time 4000 ms ahead skips with a
                // 4000 ms penalty.
                if (nextLoadTime != 0L) {
                    val penaltyMs = nextLoadTime - System.currentTimeMillis()
                    if (penaltyMs > 0) {
                        MediationLog.log(this, "Skipped with penalty $penaltyMs ms", Log.VERBOSE)
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Starting penalty in seconds for generic errors, from the source's floor_penalty_sec setting,
     * or 30 if that is absent.
     */
    open fun getDefaultPenaltySec() = requestData.source.config
        .getInt("floor_penalty_sec", 30)


    override fun setListener(request: MediationRequest, listener: MediationListener?) {
        this.listener = listener
        if (listener is SingleAdListener) listener.isActive = false
        // A blocked controller resets its request and reschedules it after floor_timeout seconds;
        // the default 10 gives 10000 ms.
        if (state == BLOCKED) {
            // Default value is 10
            val delay = requestData.source.config
                    .getInt("floor_timeout", 10) * 1000
            this.request.reset()
            AppExecutor.postDelayed(delay, this.request)
        }
    }

    open fun isReady(): Boolean {
        return !isBlocked && currentAd?.isExpired == false
    }

    override fun onAdLoaded(request: MediationRequest, ad: MediationAdContent) {
        applyErrorDelay(null, false)
        // When the loader reports itself as the content, no separate ad is kept.
        currentAd = if (ad === this) null else ad
        penaltySec = NOT_INITIALIZED
        val manager = handlerHolder.reference?.get() as ResponseHandler?
        if (manager == null) {
            MediationLog.log(this, "Response Handler not set", Log.WARN)
        } else {
            manager.onLoaderResponse(this, true)
        }
    }

    override fun onAdFailed(request: MediationRequest, error: AdError) {
        // Error code 8 keeps the current ad; any other failure destroys it before the delay is
        // set.
        if (error.code != 8) destroyAd()
        applyErrorDelay(error, false)
        val manager = handlerHolder.reference?.get() as ResponseHandler?
        if (manager == null) {
            MediationLog.log(this, "Response Handler not set", Log.WARN)
        } else {
            manager.onLoaderResponse(this, false)
        }
    }

    /**
     * Current generic-error penalty in seconds; NOT_INITIALIZED until it is first needed or after
     * a success.
     */
    var penaltySec = NOT_INITIALIZED

    /**
     * Records the error and sets when the request may load again. isRequired or a NoFillError
     * forces the ten-minute delay for codes without their own branch.
     */
    fun applyErrorDelay(error: AdError?, isRequired: Boolean) {
        lastError = error
        // A REQUESTED state is kept; every other state becomes FINISHED.
        if (state != REQUESTED) state = FINISHED

        request.nextLoadTime = when (error?.code) {
            null -> {
                penaltySec = NOT_INITIALIZED
                // Reset penalty if ad was received
                0L
            }
            1 -> 0L
            2, 6 -> {
                System.currentTimeMillis() + TEN_MIN
            }
            9 ->
                System.currentTimeMillis() + TEN_SEC
            10 -> {
                AppExecutor.post(LoadErrorTask(4, request.unitId, request.format, requestData, error))
                System.currentTimeMillis() + TEN_MIN
            }
            8 ->
                System.currentTimeMillis() + if (Services.settings.isDebug)
                    TEN_MIN else TEN_SEC
            else -> {
                if (isRequired || error is NoFillError) {
                    System.currentTimeMillis() + TEN_MIN
                } else {
                    // With the default 30, the first such error gives 30 + 10 = 40 s and the next
                    // 40 + 13 = 53 s, growing by a third with integer division up to 500 s; a
                    // penalty of 0 means no delay.
                    if (penaltySec == NOT_INITIALIZED) penaltySec = getDefaultPenaltySec()
                    if (penaltySec == 0) {
                        0L
                    } else {
                        penaltySec = min(penaltySec + penaltySec / 3, 500)
                        System.currentTimeMillis() + penaltySec * 1000L
                    }
                }
            }
        }
    }

    open fun destroyAd() {
        currentAd?.let {
            val type = if (it is MediationBidAd) "Bid" else "Ad"
            if (MediationLog.isLoggable(this, Log.VERBOSE)) {
                MediationLog.log(this, "${it.sourceName}: Destroy $type", Log.VERBOSE)
            }
            // Cleared before destroy, so a throwing destroy still leaves no reference; the
            // exception is only logged.
            currentAd = null
            try {
                it.destroy()
            } catch (e: Throwable) {
                MediationLog.log(this, "On Destroy ad " + Log.getStackTraceString(e), Log.ERROR)
            }
        }
        // Resets the state, the error and the request even when no ad was held.
        state = FINISHED
        lastError = null
        request.reset()
    }

    open fun takeAdForPresent(): MediationAdContent? {
        val ad = currentAd
        if (ad != null && MediationLog.isLoggable(this, Log.VERBOSE)) {
            MediationLog.log(this, "${ad.sourceName}: Prepare Ad to present", Log.VERBOSE)
        }
        // A combined ad stays held and marks the controller IN_USE, which canSkipLoad checks;
        // other ads are released from this controller.
        if (ad is CombinedRange) {
            state = IN_USE
        } else {
            currentAd = null
            state = FINISHED
        }
        lastError = null
        request.presentAd = null
        return ad
    }

    open fun destroy() {
        destroyAd()
    }

    companion object {
        private const val NOT_INITIALIZED = -1
        private const val FINISHED = 2
        private const val BLOCKED = 10
        private const val IN_USE = 11
        private const val REQUESTED = 16
        private const val TEN_SEC = 10000L
        private const val TEN_MIN = 600000L
    }
}
