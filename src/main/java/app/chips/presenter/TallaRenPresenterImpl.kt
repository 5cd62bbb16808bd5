/*
 * Drives a rewarded-video dialog: at construction it builds a RewardedVideoFacade, subscribes to
 * either tallaRenModel or topUpTallaRen depending on reason, and draws a first view state. Click
 * callbacks forward to the facade's showVideo, the facade reports progress through onStateChanged,
 * and time callbacks update watchTime; both paths end in updateViewState, which maps the facade
 * state plus watchTime to a TallaRenView.ViewState. When the facade reaches CONGRATULATION, the
 * reward for rewardTime is applied before the view is redrawn. releaseResources is reached from a
 * close click or onDestroy, and the released flag lets its teardown run at most once.
 */
package app.chips.presenter

import app.ads.InternetChecker
import app.debug.LogBuffer
import app.reward2.TallaRenModel
import app.reward2.TallaRenListener
import app.topup.rewardedvideo.TopUpTallaRen
import tallaren.TallaRenDialog
import tallaren.TallaRenView
import rewardedvideo.RewardedVideoFacade
import rewardedvideo.RewardedVideoFacadeImpl
import app.ads.loader.RewardVideoLauncherProvider

class TallaRenPresenterImpl(
    private val view: TallaRenView,
    private val tallaRenModel: TallaRenModel,
    private val topUpTallaRen: TopUpTallaRen,
    private val source: TallaRenDialog.Source,
    private val reason: TallaRenDialog.Reason,
    private val rewardTime: Long,
    rewardVideoLauncherProvider: RewardVideoLauncherProvider,
    internetChecker: InternetChecker
) : TallaRenPresenter,
    RewardedVideoFacade.RewardedVideoFacadeListener,
    TopUpTallaRen.TopUpChipsListener,
    TallaRenListener {

    /**
     * Created in init and owned by this presenter; releaseResources releases it and detaches its
     * listener.
     */
    private val rewardedVideoFacade: RewardedVideoFacade
    /**
     * Last next-watch time reported for the current reason, passed into the Initial, VideoSkipped,
     * SomethingIsWrong, CouldNotRestoreInternet and Congratulation view states.
     */
    private var watchTime: Long = 0L
    /**
     * Set after the first teardown so a close click followed by onDestroy does not remove
     * listeners twice; the adapter's removeListener check would throw on a second removal.
     */
    private var released = false

    init {
        LogBuffer.addEntry(TAG, "init|")
        // The listener is attached right after the facade is built, so facade state changes reach
        // onStateChanged.
        rewardedVideoFacade = RewardedVideoFacadeImpl(rewardVideoLauncherProvider.getLauncher(), internetChecker)
            .apply {
                setListener(this@TallaRenPresenterImpl)
            }
        // USUAL and EMERGENCY both register with tallaRenModel, so the model callbacks below
        // filter by reason; this registration must match the removal in releaseResources.
        when (reason) {
            TallaRenDialog.Reason.USUAL -> tallaRenModel.addListener(this)
            TallaRenDialog.Reason.EMERGENCY -> tallaRenModel.addListener(this)
            TallaRenDialog.Reason.TOP_UP_CHIPS -> topUpTallaRen.addListener(this)
        }
        // Reads the current time synchronously, so the first view state is shown during
        // construction, before any callback arrives.
        handleWatchTimeChanged(
            when (reason) {
                TallaRenDialog.Reason.USUAL -> tallaRenModel.getNextUsualShowTime()
                TallaRenDialog.Reason.EMERGENCY -> tallaRenModel.getNextEmergencyShowTime()
                TallaRenDialog.Reason.TOP_UP_CHIPS -> topUpTallaRen.getTime()
            }
        )
    }

    private fun handleCloseClick() {
        LogBuffer.addEntry(TAG, "handleCloseClick|")
        // Listeners are removed and the facade released before the view closes.
        releaseResources()
        view.close()
    }

    private fun handleWatchTimeChanged(time: Long) {
        LogBuffer.addEntry(TAG, "handleWatchTimeChanged| time = $time")
        watchTime = time
        updateViewState()
    }

    private fun releaseResources() {
        LogBuffer.addEntry(TAG, "release| isReleased = $released")
        if (!released) {
            when (reason) {
                TallaRenDialog.Reason.USUAL -> tallaRenModel.removeListener(this)
                TallaRenDialog.Reason.EMERGENCY -> tallaRenModel.removeListener(this)
                TallaRenDialog.Reason.TOP_UP_CHIPS -> topUpTallaRen.removeListener(this)
            }
            rewardedVideoFacade.release()
            // The listener is cleared after release, so no later facade state reaches
            // onStateChanged.
            rewardedVideoFacade.setListener(null)
            released = true
        }
    }

    private fun updateViewState() {
        with(rewardedVideoFacade.getState()) {
            LogBuffer.addEntry(
                TAG,
                "updateViewMode| rewardedVideoFacade.getState() = $this, nextWatchTime = $watchTime"
            )
        }
        // Both loading states show the same Loading view; Initial and Congratulation also carry
        // rewardTime, e.g. Congratulation(rewardTime, watchTime).
        val viewState: TallaRenView.ViewState = when (rewardedVideoFacade.getState()) {
            RewardedVideoFacade.RewardedVideoState.INITIAL -> TallaRenView.ViewState.Initial(rewardTime, watchTime)
            RewardedVideoFacade.RewardedVideoState.VIDEO_SKIPPED -> TallaRenView.ViewState.VideoSkipped(watchTime)
            RewardedVideoFacade.RewardedVideoState.USUAL_LOADING -> TallaRenView.ViewState.Loading
            RewardedVideoFacade.RewardedVideoState.LOADING_AFTER_ERROR -> TallaRenView.ViewState.Loading
            RewardedVideoFacade.RewardedVideoState.SOMETHING_IS_WRONG -> TallaRenView.ViewState.SomethingIsWrong(watchTime)
            RewardedVideoFacade.RewardedVideoState.TRYING_RESTORE_INTERNET -> TallaRenView.ViewState.Connecting
            RewardedVideoFacade.RewardedVideoState.COULD_NOT_RESTORE_INTERNET -> TallaRenView.ViewState.CouldNotRestoreInternet(watchTime)
            RewardedVideoFacade.RewardedVideoState.AD_RUNNING -> TallaRenView.ViewState.Running
            RewardedVideoFacade.RewardedVideoState.CONGRATULATION -> TallaRenView.ViewState.Congratulation(rewardTime, watchTime)
        }
        view.showState(viewState)
    }

    override fun onCloseClick() {
        LogBuffer.addEntry(TAG, "onCloseClick|")
        handleCloseClick()
    }

    /**
     * Watch, retry and watch-again all call the same showVideo; the facade's own state decides
     * what it does.
     */
    override fun onWatchClick() {
        LogBuffer.addEntry(TAG, "onWatchClick|")
        rewardedVideoFacade.showVideo()
    }

    override fun onRetryClick() {
        LogBuffer.addEntry(TAG, "onRetryClick|")
        rewardedVideoFacade.showVideo()
    }

    override fun onWatchAgainClick() {
        LogBuffer.addEntry(TAG, "onWatchAgainClick|")
        rewardedVideoFacade.showVideo()
    }

    /**
     * No reason check is needed, because only a TOP_UP_CHIPS presenter registers with
     * topUpTallaRen.
     */
    override fun onNextTopUpChipsShowTimeChanged(time: Long) {
        LogBuffer.addEntry(TAG, "onNextTopUpChipsShowTimeChanged| time = $time")
        handleWatchTimeChanged(time)
    }

    override fun onNextChipsUsualShowTimeChanged(time: Long) {
        LogBuffer.addEntry(TAG, "onNextChipsUsualShowTimeChanged| time = $time")
        // tallaRenModel reports both usual and emergency times, so only the one matching this
        // dialog's reason is taken.
        if (reason == TallaRenDialog.Reason.USUAL) {
            handleWatchTimeChanged(time)
        }
    }

    override fun onNextChipsEmergencyShowTimeChanged(time: Long) {
        LogBuffer.addEntry(TAG, "onNextChipsEmergencyShowTimeChanged| time = $time")
        if (reason == TallaRenDialog.Reason.EMERGENCY) {
            handleWatchTimeChanged(time)
        }
    }

    override fun onStateChanged(state: RewardedVideoFacade.RewardedVideoState) {
        LogBuffer.addEntry(TAG, "onStateChanged| state = $state")
        // The reward is applied on every CONGRATULATION report, before updateViewState draws the
        // Congratulation view.
        if (state == RewardedVideoFacade.RewardedVideoState.CONGRATULATION) {
            when (reason) {
                TallaRenDialog.Reason.USUAL -> tallaRenModel.applyReward(rewardTime)
                TallaRenDialog.Reason.EMERGENCY -> tallaRenModel.applyReward(rewardTime)
                TallaRenDialog.Reason.TOP_UP_CHIPS -> topUpTallaRen.useChips(rewardTime)
                else -> throw IllegalStateException("")
            }
        }
        updateViewState()
    }

    override fun onDestroy() {
        LogBuffer.addEntry(TAG, "onDestroy|")
        // When the close click already ran releaseResources, the released flag turns this call
        // into a no-op.
        releaseResources()
    }

    private companion object {
        const val TAG = "ChipsNTopUpTallaRenPresenterImpl"
    }
}
