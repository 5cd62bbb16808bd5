/*
 * Drives the casRewarded object through a four-state machine and exposes it as an AdLoader to
 * registered listeners. Availability is re-derived from casRewarded.b() and the internet checker
 * on load callbacks, connectivity changes and timer ticks, and that path only ever switches
 * between WAIT_READY and READY. show() moves READY to REQUEST_RUN under a 30-second timeout, and
 * the shown callback then moves it to RUN. A reward, dismiss, show failure or timeout reports a
 * result and falls back to READY or WAIT_READY. Callbacks are reposted to the main looper before
 * they touch state, and release() undoes the registrations made in init.
 */
package rewarded

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ads.InternetChecker
import app.ads.InternetChecker.InternetCheckListener
import app.ads.TimeoutTimer
import app.ads2.InterstitialPacer
import app.crash.CrashReporter
import app.debug.DebugUtils
import app.debug.LogBuffer
import app.ads.loader.AdLoader
import app.ads.loader.AdLoader.AdLoadResult
import app.ads.loader.AdLoader.AdLoaderListener
import app.ads.loader.AdLoader.AdLoaderState
import app.ticker.TickTimer
import app.ticker.TickTimer.TickListener
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.screen.b_2
import com.velvovik.sdk.screen.c_2
import com.cleversolutions.ads.AdError

/**
 * Implements c_2 so it can be passed to casRewarded.f, and TickListener and InternetCheckListener
 * so that polling and connectivity changes both reach updateAvailability.
 */
class RewardedVideoLauncher(
    private val activity: Activity,
    private val casRewarded: b_2,
    private val internetChecker: InternetChecker,
    private val interstitialAdCounter: InterstitialPacer,
) : AdLoader, InternetCheckListener, c_2, TickListener {

    /**
     * REQUEST_RUN is the window between show() and the shown callback, guarded by the timeout;
     * mapState reports it publicly as RUN.
     */
    private enum class LauncherState {
        WAIT_READY,
        READY,
        REQUEST_RUN,
        RUN,
    }

    /**
     * Started with 1000 in init; each onTick ignores its elapsed value and re-derives
     * availability, so READY and WAIT_READY are updated even when no callback arrives.
     */
    private val countdownTimer: TickTimer = TickTimer(this)
    private var state: LauncherState = LauncherState.WAIT_READY
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * addListener rejects duplicates and removeListener rejects unknown entries, so each listener
     * receives each result once.
     */
    private val listeners = ArrayList<AdLoaderListener>()
    /**
     * Holds the REQUEST_RUN timeout; every path that leaves REQUEST_RUN cancels it, which keeps
     * the check in handleRequestRunTimeout from failing.
     */
    private val delayedRunner = TimeoutTimer()

    init {
        casRewarded.e(true)
        // No listeners exist yet, so starting in READY here notifies nobody; otherwise the state
        // waits in WAIT_READY for a load callback, a tick or a connectivity change.
        if (casRewarded.b() && internetChecker.getIsEnabled()) setState(LauncherState.READY)
        casRewarded.d(
            BlockAdListener(
                ::onAdShowed,
                ::onAdDismissed,
                ::onAdLoaded,
                ::onAdClicked,
                ::onAdFailedToLoad,
                ::onAdFailedToShow
            )
        )
        internetChecker.addListener(this)
        countdownTimer.start(1000L)
    }

    override fun show() {
        val stateInternal = state
        // Callers must see getState() == READY first; any other state throws IllegalStateException
        // with the log buffer appended to its message.
        check(stateInternal == LauncherState.READY) { "stateInternal = $stateInternal${LogBuffer.dumpLogs()}" }
        // READY is only refreshed by events and ticks, so the live conditions are checked again
        // here and also throw if either is false.
        check(casRewarded.b() && internetChecker.getIsEnabled())
        if (internetChecker.getIsEnabled()) {
            setState(LauncherState.REQUEST_RUN)
            // Fails the run if the ad has not been shown within 30 seconds
            delayedRunner.startTimeout(
                30000L,
                { handleRequestRunTimeout() }
            )
            casRewarded.f(
                activity,
                this
            )
        } else {
            for (listener in listeners) listener.onResult(
                AdLoadResult.ERROR
            )
        }
    }

    override fun addListener(listener: AdLoaderListener) {
        check(listeners.contains(listener).not())
        listeners.add(listener)
    }

    override fun removeListener(listener: AdLoaderListener) {
        check(listeners.contains(listener))
        listeners.remove(listener)
    }

    override fun getState(): AdLoaderState = mapState(state)

    override fun onInternetStateChanged(isEnabled: Boolean) {
        // Re-reads casRewarded.b() and pairs it with the new connectivity flag; only READY and
        // WAIT_READY can change as a result.
        updateAvailability(casRewarded.b(), isEnabled)
    }

    /**
     * Posted instead of handled inline, so listener results and state changes run on the main
     * looper like the other handlers.
     */
    override fun b(ad: AdContentInfo) {
        DebugUtils.logDebug(TAG, "onUserEarnedReward: ")
        mainHandler.post(::handleRewardedOnMain)
    }

    private fun onAdClicked(ad: AdContentInfo) {
        DebugUtils.logDebug(TAG, "onAdClicked: ")
    }

    private fun onAdDismissed(ad: AdContentInfo) {
        DebugUtils.logDebug(TAG, "onAdDismissed: ")
        mainHandler.post(::handleDismissedOnMain)
    }

    private fun onAdFailedToLoad(format: AdFormat, error: AdError) {
        DebugUtils.logDebug(TAG, "onAdFailedToLoad: ")
        mainHandler.post { handleFailedToLoadOnMain(error) }
    }

    private fun onAdFailedToShow(format: AdFormat, error: AdError) {
        DebugUtils.logDebug(TAG, "onAdFailedToShow: ")
        mainHandler.post { handleFailedToShowOnMain(error) }
    }

    private fun onAdLoaded(ad: AdContentInfo) {
        DebugUtils.logDebug(TAG, "onAdLoaded: ")
        mainHandler.post(::handleLoadedOnMain)
    }

    private fun onAdShowed(ad: AdContentInfo) {
        DebugUtils.logDebug(TAG, "onAdShowed: ")
        mainHandler.post(::handleShowedOnMain)
    }

    /**
     * Sends COMPLETE in every state; the states other than RUN also file a debug report, and only
     * REQUEST_RUN and RUN move back to READY or WAIT_READY.
     */
    private fun handleRewardedOnMain() {
        try {
            val stateInternal = state
            val isLoaded = casRewarded.b()
            val isEnabled = internetChecker.getIsEnabled()
            LogBuffer.addEntry(
                TAG,
                "onRewardedVideoAdRewarded| stateInternal = $stateInternal, casRewarded.isLoaded = $isLoaded, internetChecker.getIsEnabled() = $isEnabled"
            )
            // Called before the switch, so blockLong runs for every reward event, even one
            // arriving in an unexpected state.
            interstitialAdCounter.blockLong()
            when (state) {
                LauncherState.WAIT_READY -> {
                    DebugUtils.reportDebugException("onRewardedVideoAdRewarded $state")
                    for (listener in listeners) {
                        listener.onResult(AdLoadResult.COMPLETE)
                    }
                }

                LauncherState.READY -> {
                    DebugUtils.reportDebugException("onRewardedVideoAdRewarded $state")
                    for (listener in listeners) {
                        listener.onResult(AdLoadResult.COMPLETE)
                    }
                }

                LauncherState.REQUEST_RUN -> {
                    DebugUtils.reportDebugException("onRewardedVideoAdRewarded $state")
                    delayedRunner.cancel()
                    for (listener in listeners) {
                        listener.onResult(AdLoadResult.COMPLETE)
                    }
                    // Example: if casRewarded.b() now returns false, the state becomes WAIT_READY
                    // and listeners get onStateChanged(WAIT_READY); if both checks are true they
                    // get READY.
                    setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
                }

                LauncherState.RUN -> {
                    for (listener in listeners) {
                        listener.onResult(AdLoadResult.COMPLETE)
                    }
                    setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
                }
            }
        } catch (e: Exception) {
            // Any exception above, including one thrown by a listener, is reported and turned into
            // ERROR for every listener; the state is not reset here.
            DebugUtils.reportDebugException(
                Exception(
                    "error inside onRewardedVideoAdRewarded| ${LogBuffer.dumpLogs()}",
                    e
                ).toString()
            )
            // Iterates over a copy, so a listener that removes itself inside onResult does not
            // disturb the loop.
            val tmpListeners = ArrayList<AdLoaderListener>()
            tmpListeners.addAll(listeners)
            for (listener in tmpListeners.toList()) listener.onResult(
                AdLoadResult.ERROR
            )
        }
    }

    private fun handleDismissedOnMain() {
        val stateInternal = state
        val isLoaded = casRewarded.b()
        val isEnabled = internetChecker.getIsEnabled()
        LogBuffer.addEntry(
            TAG,
            "onRewardedVideoAdDismissed| stateInternal = $stateInternal, casRewarded.isLoaded = $isLoaded, internetChecker.getIsEnabled() = $isEnabled"
        )
        // SKIPPED is sent only from RUN. If a reward was handled first, the state is already READY
        // or WAIT_READY, so a later dismiss adds no second result.
        when (state) {
            LauncherState.WAIT_READY -> {}
            LauncherState.READY -> {}
            // A dismiss before the shown callback cancels the timeout and resets the state, but
            // listeners get no result.
            LauncherState.REQUEST_RUN -> {
                DebugUtils.reportDebugException("onRewardedVideoAdClosed $state")
                delayedRunner.cancel()
                setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
            }

            LauncherState.RUN -> {
                for (listener in listeners) {
                    listener.onResult(AdLoadResult.SKIPPED)
                }
                setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
            }
        }
    }

    private fun handleFailedToLoadOnMain(error: AdError) {
        // Every load failure is recorded and then treated as the ad being unavailable, which drops
        // READY to WAIT_READY but leaves REQUEST_RUN and RUN alone.
        CrashReporter.recordException(Exception("onAdFailedToLoad rewarded | msg = ${error.b()}"))
        updateAvailability(false, internetChecker.getIsEnabled())
    }

    private fun handleFailedToShowOnMain(error: AdError) {
        CrashReporter.recordException(Exception("onAdFailedToShow rewarded | msg = ${error.b()}"))
        val stateInternal = state
        val message = error.b()
        val isLoaded = casRewarded.b()
        val isEnabled = internetChecker.getIsEnabled()
        LogBuffer.addEntry(
            TAG,
            "onRewardedVideoAdFailedToShow| stateInternal = $stateInternal,  error = $message,  casRewarded.isLoaded = $isLoaded, internetChecker.getIsEnabled() = $isEnabled"
        )
        // ERROR is sent in every state; only REQUEST_RUN and RUN also change state, and
        // REQUEST_RUN cancels the timeout first.
        when (state) {
            LauncherState.WAIT_READY -> {
                DebugUtils.reportDebugException("onRewardedVideoAdShowFailed $state")
                for (listener in listeners) {
                    listener.onResult(AdLoadResult.ERROR)
                }
            }

            LauncherState.READY -> {
                DebugUtils.reportDebugException("onRewardedVideoAdShowFailed $state")
                for (listener in listeners) {
                    listener.onResult(AdLoadResult.ERROR)
                }
            }

            LauncherState.REQUEST_RUN -> {
                delayedRunner.cancel()
                for (listener in listeners) {
                    listener.onResult(AdLoadResult.ERROR)
                }
                setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
            }

            LauncherState.RUN -> {
                for (listener in listeners) listener.onResult(
                    AdLoadResult.ERROR
                )
                setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
            }
        }
    }

    private fun handleLoadedOnMain() {
        // Treats the ad as available; with internet on this moves WAIT_READY to READY, and
        // otherwise it has no effect.
        updateAvailability(true, internetChecker.getIsEnabled())
    }

    private fun handleShowedOnMain() {
        val stateInternal = state
        LogBuffer.addEntry(
            TAG,
            "onRewardedVideoAdShowed| stateInternal = $stateInternal"
        )
        // Only REQUEST_RUN advances to RUN; both map to public RUN, so this sends no
        // onStateChanged.
        when (state) {
            LauncherState.REQUEST_RUN -> {
                delayedRunner.cancel()
                setState(LauncherState.RUN)
            }

            else -> DebugUtils.reportDebugException("onRewardedVideoAdOpened $state")
        }
    }

    /**
     * Runs when no shown, reward, dismiss or show-failure handler cancelled the timer within 30
     * seconds of show().
     */
    private fun handleRequestRunTimeout() {
        var remember = state
        LogBuffer.addEntry(
            TAG,
            "handleRequestRunTimeout| stateInternal = $remember"
        )
        check(remember == LauncherState.REQUEST_RUN)
        for (listener in listeners) {
            listener.onResult(AdLoadResult.ERROR)
        }
        setState(if (casRewarded.b() && internetChecker.getIsEnabled()) LauncherState.READY else LauncherState.WAIT_READY)
    }

    /**
     * Listeners hear onStateChanged only when the public mapping changes: READY to REQUEST_RUN
     * notifies RUN, while REQUEST_RUN to RUN notifies nothing.
     */
    private fun setState(value: LauncherState) {
        LogBuffer.addEntry(
            TAG,
            "stateInternalSet| field = $state, value = $value"
        )
        val previosPublicState = mapState(state)
        state = value
        val publicState = mapState(state)
        if (previosPublicState != publicState) {
            for (listener in listeners) {
                listener.onStateChanged(publicState)
            }
        }
    }

    override fun onTick(elapsedMillis: Long) {
        val r = state
        LogBuffer.addEntry(TAG, "onTick| stateInternal = $r")

        updateAvailability(casRewarded.b(), internetChecker.getIsEnabled())
    }

    /**
     * While a show is requested or running, availability changes are ignored; the state is
     * recomputed when that run ends.
     */
    private fun updateAvailability(adAvailability: Boolean, internetAvailability: Boolean) {
        val r = state
        LogBuffer.addEntry(TAG, "updateTotalAvailability| stateInternal = $r, adAvailability = $adAvailability")
        if (adAvailability && internetAvailability) {
            when (state) {
                LauncherState.WAIT_READY -> setState(LauncherState.READY)
                LauncherState.READY -> {}
                LauncherState.REQUEST_RUN -> {}
                LauncherState.RUN -> {}
            }
        } else {
            when (state) {
                LauncherState.WAIT_READY -> {}
                LauncherState.READY -> setState(LauncherState.WAIT_READY)
                LauncherState.REQUEST_RUN -> {}
                LauncherState.RUN -> {}
            }
        }
    }

    /**
     * Detaches from the internet checker, drops queued main-looper handlers, passes null to
     * casRewarded.d and stops both timers.
     */
    override fun release() {
        internetChecker.removeListener(this)
        mainHandler.removeCallbacksAndMessages(null)
        casRewarded.d(null)
        countdownTimer.stop()
        delayedRunner.cancel()
    }

    private companion object {
        private const val TAG = "CasRewardedVideoLauncher"

        // A pending show request is reported to listeners as already running
        private fun mapState(state: LauncherState): AdLoaderState {
            return when (state) {
                LauncherState.WAIT_READY -> AdLoaderState.WAIT_READY

                LauncherState.READY -> AdLoaderState.READY

                LauncherState.REQUEST_RUN -> AdLoaderState.RUN

                LauncherState.RUN -> AdLoaderState.RUN
            }
        }
    }

}
