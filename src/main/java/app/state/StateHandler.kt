/*
 * Base for rewarded-video state handlers; setState runs this handler's onStateExit before the
 * switcher moves to the next state.
 */
package app.state

import rewardedvideo.RewardedVideoFacade
import rewardedvideo.StateSwitcher

abstract class StateHandler(
    private val stateSwitcher: StateSwitcher
) {
    protected fun setState(state: RewardedVideoFacade.RewardedVideoState) {
        onStateExit()
        stateSwitcher.switchTo(state)
    }

    abstract fun onStateExit()

    abstract fun onStateEnter()

    abstract fun onStop()
}
