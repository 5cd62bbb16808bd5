/*
 * Only one handler is live at a time: it is held in handler and rebuilt on every switch, while
 * state records which state it serves. Handlers receive this object as their StateSwitcher and
 * call switchTo to move on. showVideo and release are the outside entries. After release handler
 * is null, so switchTo and showVideo both throw IllegalStateException.
 */
package rewardedvideo

import app.ad.state.AdRunningStateHandler
import app.ad.state.LoadingAfterErrorStateHandler
import app.ad.state.TryingRestoreInternetStateHandler
import app.ad.state.UsualLoadingStateHandler
import app.ad.state.WaitWatchRequestStateHandler
import app.ads.InternetChecker
import app.ads.loader.AdLoader
import app.state.StateHandler
import rewardedvideo.RewardedVideoFacade.RewardedVideoState

/**
 * Drives the state handlers: each state has its handler, which listens to the loader and switches
 * to the next state. The states that wait for the player (initial, skipped, failed, no internet,
 * rewarded) share the handler that takes a watch request.
 */
class RewardedVideoFacadeImpl(
    private val launcher: AdLoader,
    private val internetChecker: InternetChecker,
) : RewardedVideoFacade, StateSwitcher {

    private var state = RewardedVideoState.INITIAL
    /**
     * Declared after state because properties initialise in order. The first handler enters during
     * construction, before any listener can be set, so the initial state is never reported.
     */
    private var handler: StateHandler? = createHandler(state).also { it.onStateEnter() }
    private var listener: RewardedVideoFacade.RewardedVideoFacadeListener? = null

    private fun createHandler(state: RewardedVideoState): StateHandler =
        when (state) {
            RewardedVideoState.USUAL_LOADING -> UsualLoadingStateHandler(launcher, internetChecker, this)
            RewardedVideoState.LOADING_AFTER_ERROR -> LoadingAfterErrorStateHandler(launcher, internetChecker, this)
            RewardedVideoState.TRYING_RESTORE_INTERNET -> TryingRestoreInternetStateHandler(launcher, internetChecker, this)
            RewardedVideoState.AD_RUNNING -> AdRunningStateHandler(launcher, this)
            RewardedVideoState.INITIAL,
            RewardedVideoState.VIDEO_SKIPPED,
            RewardedVideoState.SOMETHING_IS_WRONG,
            RewardedVideoState.COULD_NOT_RESTORE_INTERNET,
            RewardedVideoState.CONGRATULATION -> WaitWatchRequestStateHandler(launcher, internetChecker, this)
        }

    override fun switchTo(state: RewardedVideoState) {
        // The old handler has already run its onStateExit (StateHandler.setState).
        check(handler != null) { "released" }
        this.state = state
        // A new handler is made on every switch, even when the state repeats, so each entry starts
        // from a fresh handler object.
        val next = createHandler(state)
        handler = next
        // The listener hears the new state before onStateEnter runs, so a handler that switches
        // again on entry is reported second.
        listener?.onStateChanged(state)
        next.onStateEnter()
    }

    override fun getState(): RewardedVideoState = state

    override fun getListener() = listener

    override fun setListener(listener: RewardedVideoFacade.RewardedVideoFacadeListener?) {
        this.listener = listener
    }

    override fun showVideo() {
        checkNotNull(handler).onStop()
    }

    override fun release() {
        // A second release does nothing, since handler is already null.
        handler?.onStateExit()
        handler = null
    }
}
