/*
 * Idle state in which onStop acts as the watch request and routes the flow by loader readiness and
 * connection status. It subscribes to the loader in init and unsubscribes on exit. If an ad
 * finishes while in this state, it maps the result the same way the other handlers do.
 */
package app.ad.state

import app.ads.loader.AdLoader
import app.ads.InternetChecker
import app.debug.LogBuffer
import rewardedvideo.RewardedVideoFacade
import rewardedvideo.StateSwitcher
import app.state.StateHandler

class WaitWatchRequestStateHandler internal constructor(
    private val launcher: AdLoader,
    private val internetChecker: InternetChecker,
    switcher: StateSwitcher
) : StateHandler(switcher), AdLoader.AdLoaderListener {
    override fun onStop() {
        LogBuffer.addEntry(
            "WaitWatchRequestStateHandler",
            "watch| launcher.getState() = ${launcher.state}, internetChecker.getIsEnabled() = ${internetChecker.isEnabled}"
        )
        // Order matters: a READY ad plays even without internet. Only when no ad is ready does
        // connectivity choose between USUAL_LOADING and TRYING_RESTORE_INTERNET, which matches
        // LoadingStateHandler's init checks for internet on and no ready ad.
        if (AdLoader.AdLoaderState.READY == launcher.state) {
            setState(RewardedVideoFacade.RewardedVideoState.AD_RUNNING)
        } else if (internetChecker.isEnabled) {
            setState(RewardedVideoFacade.RewardedVideoState.USUAL_LOADING)
        } else {
            setState(RewardedVideoFacade.RewardedVideoState.TRYING_RESTORE_INTERNET)
        }
    }

    override fun onStateEnter() {
        LogBuffer.addEntry("WaitWatchRequestStateHandler", "start|")
    }

    override fun onStateExit() {
        LogBuffer.addEntry("WaitWatchRequestStateHandler", "release|")
        launcher.removeListener(this)
    }

    /**
     * A loader becoming READY does not change the state here; it is picked up only by the next
     * onStop check.
     */
    override fun onLauncherStateChanged(state: AdLoader.AdLoaderState) {
        LogBuffer.addEntry("WaitWatchRequestStateHandler", "onLauncherStateChanged| state = $state")
    }

    override fun onAdFinished(result: AdLoader.AdLoadResult) {
        LogBuffer.addEntry("WaitWatchRequestStateHandler", "onAdFinished| result = $result")
        when (result) {
            AdLoader.AdLoadResult.COMPLETE -> setState(RewardedVideoFacade.RewardedVideoState.CONGRATULATION)
            AdLoader.AdLoadResult.SKIPPED -> setState(RewardedVideoFacade.RewardedVideoState.VIDEO_SKIPPED)
            AdLoader.AdLoadResult.ERROR -> setState(RewardedVideoFacade.RewardedVideoState.SOMETHING_IS_WRONG)
            else -> throw IllegalStateException("")
        }
    }

    init {
        LogBuffer.addEntry("WaitWatchRequestStateHandler", "init")
        launcher.addListener(this)
    }
}
