/*
 * Runs a gold rewarded-video screen. It builds a RewardedVideoFacade from the launcher provider
 * and internet checker, then listens both to the facade's state and to the model's next-show-time
 * changes. Each such event maps the current facade state to a view mode and shows it. The watch,
 * retry and watch-again clicks all start the video through the facade. Close releases the facade,
 * detaches both listeners and closes the view. Every entry point logs to LogBuffer.
 */
package app.welrotec

import app.ads.InternetChecker
import app.debug.LogBuffer
import binding.GoldRewardedVideoView
import rewardedvideo.RewardedVideoFacade
import rewardedvideo.RewardedVideoFacade.RewardedVideoFacadeListener
import rewardedvideo.RewardedVideoFacade.RewardedVideoState
import rewardedvideo.RewardedVideoFacadeImpl
import rewardedvideo.gold.GoldRewardedVideoSource
import app.ads.loader.RewardVideoLauncherProvider

/**
 * nextShowTime is fixed at construction, while model.getNextShowTime() is read again on every
 * render, and the Initial and Congratulation modes receive both values.
 */
class GoldRewardedVideoPresenter(
    private val view: GoldRewardedVideoView,
    private val model: GoldRewardedVideoSource,
    private val nextShowTime: Long,
    rewardVideoLauncherProvider: RewardVideoLauncherProvider,
    internetChecker: InternetChecker
) : GoldRewardedVideoActions,
    RewardedVideoFacadeListener,
    GoldRewardedVideoSource.ReadyTimeListener
{
    private val rewardedVideoFacade: RewardedVideoFacade

    // Both listeners are registered before the direct onNextGoldShowTimeChanged call, which
    // renders a first mode without waiting for a callback.
    init {
        LogBuffer.addEntry(LOG_TAG, "init|");
        rewardedVideoFacade = RewardedVideoFacadeImpl(rewardVideoLauncherProvider.createLauncher(), internetChecker)
        rewardedVideoFacade.setListener(this)
        model.addReadyTimeListener(this)
        onNextGoldShowTimeChanged(model.getNextShowTime())
    }

    // Undoes the init setup: it releases the facade and drops both listener registrations, then
    // closes the view.
    private fun handleCloseClick() {
        LogBuffer.addEntry(LOG_TAG, "handleCloseClick|");
        rewardedVideoFacade.release()
        rewardedVideoFacade.setListener(null)
        model.removeReadyTimeListener(this)
        view.close()
    }

    private fun updateViewMode() {
        LogBuffer.addEntry(LOG_TAG, "updateViewMode| rewardedVideoFacade.getState() = " + rewardedVideoFacade.getState());
        // Because this when is an expression, it must cover every state, so a new facade state
        // needs a branch here. Both loading states share the Loading mode.
        val viewMode: GoldRewardedVideoView.ViewMode = when(rewardedVideoFacade.getState()) {
            RewardedVideoState.INITIAL -> GoldRewardedVideoView.ViewMode.Initial(nextShowTime, model.getNextShowTime())
            RewardedVideoState.VIDEO_SKIPPED -> GoldRewardedVideoView.ViewMode.VideoSkipped(model.getNextShowTime())
            RewardedVideoState.USUAL_LOADING -> GoldRewardedVideoView.ViewMode.Loading
            RewardedVideoState.LOADING_AFTER_ERROR -> GoldRewardedVideoView.ViewMode.Loading
            RewardedVideoState.SOMETHING_IS_WRONG -> GoldRewardedVideoView.ViewMode.SomethingIsWrong(model.getNextShowTime())
            RewardedVideoState.TRYING_RESTORE_INTERNET -> GoldRewardedVideoView.ViewMode.Connecting
            RewardedVideoState.COULD_NOT_RESTORE_INTERNET -> GoldRewardedVideoView.ViewMode.CouldNotRestoreInternet(model.getNextShowTime())
            RewardedVideoState.AD_RUNNING -> GoldRewardedVideoView.ViewMode.Running
            RewardedVideoState.CONGRATULATION -> GoldRewardedVideoView.ViewMode.Congratulation(nextShowTime, model.getNextShowTime())
        }
        view.showMode(viewMode)
    }

    override fun onCloseClick() {
        LogBuffer.addEntry(LOG_TAG, "onCloseClick|");
        handleCloseClick()
    }

    override fun onWatchClick() {
        LogBuffer.addEntry(LOG_TAG, "onWatchClick|");
        rewardedVideoFacade.startRewardedVideo()
    }

    // Retry and watch again use the same start call as the first watch click.
    override fun onRetryClick() {
        LogBuffer.addEntry(LOG_TAG, "onRetryClick|");
        rewardedVideoFacade.startRewardedVideo()
    }

    override fun onWatchAgainClick() {
        LogBuffer.addEntry(LOG_TAG, "onWatchAgainClick|");
        rewardedVideoFacade.startRewardedVideo()
    }

    // The time argument is only logged; updateViewMode reads the current value from the model.
    override fun onNextGoldShowTimeChanged(time: Long) {
        LogBuffer.addEntry(LOG_TAG, "onNextGoldShowTimeChanged| time = " + time);
        updateViewMode()
    }

    override fun onStateChanged(state: RewardedVideoState) {
        LogBuffer.addEntry(LOG_TAG, "onStateChanged| onStateChanged state = " + state);
        // The model is told first, so the Congratulation mode rendered just below reads the next
        // show time after onCongratulationShown has run.
        if (state == RewardedVideoState.CONGRATULATION) {
            model.onCongratulationShown(nextShowTime)
        }
        updateViewMode()
    }

    companion object {
        private const val LOG_TAG = "GoldRewardedVideoPresenterImpl";
    }
}
