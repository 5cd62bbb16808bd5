/*
 * Logs each callback from the d_2 base class through DebugUtils under one tag. The c and d
 * overrides also build an exception from the SDK error message and post it to a main-looper
 * Handler for CrashReporter. Because of this, the report runs on the main thread whichever thread
 * delivered the callback.
 */
package app.interstitial

import android.os.Handler
import android.os.Looper
import app.crash.CrashReporter
import app.debug.DebugUtils
import com.cleversolutions.ads.AdError as AdError2
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.AdContentInfo as a_2

internal class InterstitialAdListener: com.velvovik.sdk.screen.d_2() {

    /**
     * Bound to the main looper, so the posted reportLoadFailure and reportShowFailure calls run on
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun c(format: AdFormat, error: AdError2) {
        DebugUtils.logDebug(TAG, "onAdFailedToLoad: error = ${error.message}")
        handler.post {
            reportLoadFailure(error)
        }
    }

    private fun reportLoadFailure(error: AdError2) {
        // The message prefix tells load failures apart from the show failures recorded in
        // reportShowFailure.
        CrashReporter.recordException(Exception("onAdFailedToLoad inter | msg = ${error.message}"))
    }

    override fun d(format: AdFormat, error: AdError2) {
        DebugUtils.logDebug(TAG, "onAdFailedToShow: error = ${error.message}")
        handler.post {
            reportShowFailure(error)
        }
    }

    private fun reportShowFailure(error: AdError2) {
        CrashReporter.recordException(Exception("onAdFailedToShow inter | msg = ${error.message}"))
    }

    override fun e(ad: a_2) {
        DebugUtils.logDebug(TAG, "onAdLoaded: ")
    }

    override fun a(ad: a_2) {
        DebugUtils.logDebug(TAG, "onAdClicked: ")
    }

    override fun f(ad: a_2) {
        DebugUtils.logDebug(TAG, "onAdShowed: ")
    }

    override fun b(ad: a_2) {
        DebugUtils.logDebug(TAG, "onAdDismissed: ")
    }

    private companion object {
        const val TAG = "InterstitialVideoLauncherProviderImpl"
    }

}
