/*
 * Shows an ad that must already be loaded and turns its outcome into the next rewarded-video
 * state. The constructor checks that the loader is ready and subscribes to it, onStateEnter starts
 * playback, and onAdFinished maps COMPLETE, SKIPPED and ERROR to the congratulation, skipped and
 * error states; onStateExit unsubscribes.
 */
package app.ad.state

import app.ads.loader.AdLoader
import app.debug.LogBuffer
import rewardedvideo.RewardedVideoFacade
import rewardedvideo.StateSwitcher
import app.state.StateHandler

class AdRunningStateHandler(
    private val launcher: AdLoader, switcher: StateSwitcher
) : StateHandler(switcher), AdLoader.AdLoaderListener {
    init {
        LogBuffer.addEntry("AdRunningStateHandler", "init|")
        // Construction throws IllegalStateException unless the loader is READY, so this handler
        // can only be built once an ad is loaded.
        if (AdLoader.AdLoaderState.READY != launcher.state)
            throw IllegalStateException()
        launcher.addListener(this)
    }

    override fun onStop() {
        // Stopping is refused while the ad plays; any call throws.
        throw UnsupportedOperationException()
    }

    override fun onStateEnter() {
        LogBuffer.addEntry("AdRunningStateHandler", "start|")
        launcher.show()
    }

    override fun onStateExit() {
        LogBuffer.addEntry("AdRunningStateHandler", "release|")
        launcher.removeListener(this)
    }

    override fun onLauncherStateChanged(state: AdLoader.AdLoaderState) {
        LogBuffer.addEntry("AdRunningStateHandler", "onLauncherStateChanged| state = $state")
    }

    override fun onAdFinished(result: AdLoader.AdLoadResult) {
        LogBuffer.addEntry("AdRunningStateHandler", "onAdFinished| result = $result")
        when (result) {
            AdLoader.AdLoadResult.COMPLETE -> setState(RewardedVideoFacade.RewardedVideoState.CONGRATULATION)
            AdLoader.AdLoadResult.SKIPPED -> setState(RewardedVideoFacade.RewardedVideoState.VIDEO_SKIPPED)
            AdLoader.AdLoadResult.ERROR -> setState(RewardedVideoFacade.RewardedVideoState.SOMETHING_IS_WRONG)
        }
    }
}
