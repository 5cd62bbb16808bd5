/*
 * Gives the connection up to 10000 ms to come back while still listening to the loader. A periodic
 * tick polls the internet checker and switches to USUAL_LOADING once it is enabled. The timeout
 * switches to COULD_NOT_RESTORE_INTERNET, and a loader turning READY jumps straight to AD_RUNNING.
 * onStateExit unsubscribes and stops both timers.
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

class TryingRestoreInternetStateHandler(
    private val launcher: AdLoader,
    private val internetChecker: InternetChecker, switcher: StateSwitcher
) : StateHandler(switcher), AdLoader.AdLoaderListener {
    private val ticker: TickTimer
    private val timeout = TimeoutTimer()
    private fun checkInternet() {
        if (internetChecker.isEnabled) {
            LogBuffer.addEntry("TryingRestoreInternetStateHandler", "checkInternet_internetChecker.getIsEnabled()|")
            setState(RewardedVideoFacade.RewardedVideoState.USUAL_LOADING)
        }
    }

    override fun onStop() {
        // Stopping is refused here too, but with IllegalStateException rather than the
        // UnsupportedOperationException thrown by the loading and ad-running handlers.
        throw IllegalStateException()
    }

    override fun onStateEnter() {
        LogBuffer.addEntry("TryingRestoreInternetStateHandler", "start|")
    }

    override fun onStateExit() {
        LogBuffer.addEntry("TryingRestoreInternetStateHandler", "release|")
        launcher.removeListener(this)
        timeout.cancel()
        ticker.stop()
    }

    private fun handleTimeoutFired() {
        LogBuffer.addEntry("TryingRestoreInternetStateHandler", "handleTimeoutFired|")
        setState(RewardedVideoFacade.RewardedVideoState.COULD_NOT_RESTORE_INTERNET)
    }

    override fun onLauncherStateChanged(state: AdLoader.AdLoaderState) {
        LogBuffer.addEntry("TryingRestoreInternetStateHandler", "onLauncherStateChanged| state = $state")
        // A load can finish while the connection is being restored; a READY ad is shown at once
        // instead of waiting for the next internet check.
        if (AdLoader.AdLoaderState.READY == state)
            setState(RewardedVideoFacade.RewardedVideoState.AD_RUNNING)
    }

    override fun onAdFinished(result: AdLoader.AdLoadResult) {
        LogBuffer.addEntry("TryingRestoreInternetStateHandler", "onAdFinished| result = $result")
        when (result) {
            AdLoader.AdLoadResult.COMPLETE -> setState(RewardedVideoFacade.RewardedVideoState.CONGRATULATION)
            AdLoader.AdLoadResult.SKIPPED -> setState(RewardedVideoFacade.RewardedVideoState.VIDEO_SKIPPED)
            AdLoader.AdLoadResult.ERROR -> setState(RewardedVideoFacade.RewardedVideoState.SOMETHING_IS_WRONG)
            else -> throw IllegalStateException("")
        }
    }

    private companion object {}

    init {
        LogBuffer.addEntry("TryingRestoreInternetStateHandler", "init|")
        launcher.addListener(this)
        // Registration and both timers start in the constructor, so the 10000 ms window counts
        // from creation, not from onStateEnter.
        timeout.startTimeout(10000) { handleTimeoutFired() }
        ticker = TickTimer{ checkInternet() }
        ticker.start(500)
    }
}
