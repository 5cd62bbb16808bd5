/*
 * Waits for an ad to load while watching both the connection and a deadline, then picks the next
 * state. The init block checks its preconditions, subscribes to the loader, and starts a timeout
 * and a periodic tick that polls the internet checker. Whichever comes first moves the flow on:
 * the loader turning READY, a lost connection, the timeout, or a finished ad. onStateExit must
 * unsubscribe and stop both timers so they stop calling back into this handler. Subclasses only
 * choose the timeout length.
 */
package app.ad.state

import app.ads.loader.AdLoader
import app.ads.InternetChecker
import app.ads.TimeoutTimer
import app.debug.LogBuffer
import rewardedvideo.RewardedVideoFacade
import rewardedvideo.StateSwitcher
import app.state.StateHandler
import app.ticker.TickTimer

abstract class LoadingStateHandler(
    private val launcher: AdLoader,
    private val internetChecker: InternetChecker,
    timeoutMillis: Long,
    switcher: StateSwitcher
) : StateHandler(switcher), AdLoader.AdLoaderListener {
    private val ticker: TickTimer
    private val timeout = TimeoutTimer()
    private fun checkInternet() {
        if (!internetChecker.isEnabled) {
            LogBuffer.addEntry(
                "LoadingStateHandler",
                "checkInternet_!internetChecker.getIsEnabled()| internetChecker.getIsEnabled() = ${internetChecker.isEnabled}, launcher.getState() = ${launcher.state}"
            )
            // If the connection drops but an ad is already READY, it is shown anyway; otherwise
            // the flow goes on to restoring the internet.
            if (AdLoader.AdLoaderState.READY == launcher.state) setState(RewardedVideoFacade.RewardedVideoState.AD_RUNNING)
            else setState(RewardedVideoFacade.RewardedVideoState.TRYING_RESTORE_INTERNET)
        }
    }

    override fun onStop() {
        throw UnsupportedOperationException()
    }

    override fun onStateEnter() {
        LogBuffer.addEntry("LoadingStateHandler", "start|")
    }

    override fun onStateExit() {
        LogBuffer.addEntry("LoadingStateHandler", "release|")
        launcher.removeListener(this)
        ticker.stop()
        timeout.cancel()
    }

    private fun handleTimeoutFired() {
        LogBuffer.addEntry("LoadingStateHandler","handleTimeoutFired| launcher.getState() = ${launcher.state}")
        // On timeout a READY ad still plays; anything else, such as still loading after 60000 ms
        // in UsualLoadingStateHandler, ends in SOMETHING_IS_WRONG.
        if (AdLoader.AdLoaderState.READY == launcher.state)
            setState(RewardedVideoFacade.RewardedVideoState.AD_RUNNING)
        else
            setState(RewardedVideoFacade.RewardedVideoState.SOMETHING_IS_WRONG)
    }

    open override fun onLauncherStateChanged(state: AdLoader.AdLoaderState) {
        LogBuffer.addEntry("LoadingStateHandler", "onLauncherStateChanged| state = $state")
        if (AdLoader.AdLoaderState.READY == state)
            setState(RewardedVideoFacade.RewardedVideoState.AD_RUNNING)
    }

    open override fun onAdFinished(result: AdLoader.AdLoadResult) {
        LogBuffer.addEntry("LoadingStateHandler", "onAdFinished| result = $result")
        when (result) {
            AdLoader.AdLoadResult.COMPLETE -> setState(RewardedVideoFacade.RewardedVideoState.CONGRATULATION)
            AdLoader.AdLoadResult.SKIPPED -> setState(RewardedVideoFacade.RewardedVideoState.VIDEO_SKIPPED)
            AdLoader.AdLoadResult.ERROR -> setState(RewardedVideoFacade.RewardedVideoState.SOMETHING_IS_WRONG)
            else -> throw IllegalStateException("")
        }
    }

    init {
        LogBuffer.addEntry("LoadingStateHandler", "init|")
        // Preconditions: the handler may only be built while the internet is up and no ad is ready
        // yet; otherwise construction throws IllegalStateException.
        if (!internetChecker.isEnabled) throw IllegalStateException()
        if (AdLoader.AdLoaderState.READY == launcher.state) throw IllegalStateException()

        launcher.addListener(this)
        // Both timers start here in the constructor, not in onStateEnter. ticker is a val with no
        // initializer, so it must be assigned in this init block.
        timeout.startTimeout(timeoutMillis) { handleTimeoutFired() }
        ticker = TickTimer{ checkInternet() }
        ticker.start(500)
    }
}
