/*
 * Presents the rewarded-video dialog by connecting a RewardedVideoFacadeImpl, built from the given
 * launcher and internet checker, to the view and to CytaZaModel. The watch, retry and watch-again
 * clicks all call the facade's show(). The facade reports its state changes back through
 * onStateChanged. Those callbacks and model time changes both go to updateViewMode, which turns
 * the facade state and model values into a single ViewMode. Listeners are registered at
 * construction and stay until release() runs, which happens on a close click or in onDestroy.
 */
package app.cytaza

import app.ads.InternetChecker
import app.ads.loader.RewardVideoLauncherProvider
import rewardedvideo.RewardedVideoFacade
import rewardedvideo.RewardedVideoFacade.RewardedVideoFacadeListener
import rewardedvideo.RewardedVideoFacade.RewardedVideoState
import rewardedvideo.RewardedVideoFacade.RewardedVideoState.*
import rewardedvideo.RewardedVideoFacadeImpl
import app.debug.LogBuffer
import spin.CytaZaModel
import cytaza.dialog.CytaZaRewardedVideoView

class CytaZaRewardedVideoPresenter(
    private val view: CytaZaRewardedVideoView,
    private val model: CytaZaModel,
    rewardVideoLauncherProvider: RewardVideoLauncherProvider,
    internetChecker: InternetChecker
) : CytaZaPresenter, RewardedVideoFacadeListener, CytaZaModel.Listener {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this log comes
     * before the facade is built.
     */
    init {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "init|")
    }

    /**
     * Owned by this presenter: its listener is set in the later init block and cleared in
     * release().
     */
    private val rewardedVideoFacade: RewardedVideoFacade =
        RewardedVideoFacadeImpl(
            rewardVideoLauncherProvider.getRewardVideoLauncher(),
            internetChecker
        )

    private var released = false

    /**
     * This block must stay below the facade declaration, because onNextShowTimeChanged reaches
     * updateViewMode, which reads rewardedVideoFacade.state. It draws the first mode without
     * waiting for any callback.
     */
    init {
        rewardedVideoFacade.listener = this
        model.addListener(this)
        onNextShowTimeChanged(model.nextShowTime)
    }

    /**
     * Releasing before closing detaches the facade and model listeners, so they cannot push
     * another mode to a view that is closing.
     */
    private fun handleCloseClick() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "handleCloseClick|")
        release()
        view.close()
    }

    private fun release() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "release|")
        // The flag makes a close click followed by onDestroy tear down only once, though the log
        // line above runs on every call.
        if (released) return
        rewardedVideoFacade.release()
        rewardedVideoFacade.listener = null
        model.removeListener(this)
        released = true
    }

    private fun updateViewMode() {
        LogBuffer.logi(
            "CytaZaRewardedVideoPresenterImpl",
            "updateViewMode| rewardedVideoFacade.getState() = $rewardedVideoFacade.getState()"
        )
        // The when is an exhaustive expression over the enum, so each state maps to one ViewMode
        // and a new constant fails to compile until it is mapped here. Time fields read
        // model.nextShowTime at the moment of the call.
        val viewMode = when (rewardedVideoFacade.state) {
            INITIAL -> CytaZaRewardedVideoView.ViewMode.Initial(
                ticketCount = model.ticketsPerVideo,
                time = model.nextShowTime
            )
            VIDEO_SKIPPED -> CytaZaRewardedVideoView.ViewMode.VideoSkipped(
                time = model.nextShowTime
            )
            USUAL_LOADING, LOADING_AFTER_ERROR -> CytaZaRewardedVideoView.ViewMode.LoadingMode
            SOMETHING_IS_WRONG -> CytaZaRewardedVideoView.ViewMode.SomethingIsWrong(
                time = model.nextShowTime
            )
            TRYING_RESTORE_INTERNET -> CytaZaRewardedVideoView.ViewMode.ConnectingMode
            COULD_NOT_RESTORE_INTERNET -> CytaZaRewardedVideoView.ViewMode.CouldNotRestoreInternet(
                time = model.nextShowTime
            )
            AD_RUNNING -> CytaZaRewardedVideoView.ViewMode.RunMode
            CONGRATULATION -> CytaZaRewardedVideoView.ViewMode.Congratulation(
                ticketCount = model.ticketsPerVideo,
                time = model.nextShowTime
            )
        }
        view.showMode(viewMode)
    }

    override fun onCloseClicked() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onCloseClick|")
        handleCloseClick()
    }

    /**
     * Watch, retry and watch again share show(); the mode that follows comes from the facade
     * through onStateChanged.
     */
    override fun onWatchClicked() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onWatchClick|")
        rewardedVideoFacade.show()
    }

    override fun onRetryClicked() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onRetryClick|")
        rewardedVideoFacade.show()
    }

    override fun onWatchAgainClicked() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onWatchAgainClick|")
        rewardedVideoFacade.show()
    }

    /**
     * The time argument is only logged, because updateViewMode reads model.nextShowTime directly.
     */
    override fun onNextShowTimeChanged(time: Long) {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onNextShowTimeChanged| time = $time")
        updateViewMode()
    }

    override fun onStateChanged(state: RewardedVideoState) {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onStateChanged| state = $state")
        // The model is told before the view is rebuilt, so Congratulation reads ticketCount
        // and nextShowTime after rewardWithTicket has run.
        if (state == CONGRATULATION) {
            model.rewardWithTicket()
        }
        updateViewMode()
    }

    /**
     * After a close click this call returns early inside release().
     */
    override fun onDestroy() {
        LogBuffer.logi("CytaZaRewardedVideoPresenterImpl", "onDestroy|")
        release()
    }
}
