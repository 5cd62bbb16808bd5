/*
 * A single call hands the rewarded video to the given state's handler.
 */
package rewardedvideo

/** Moves the rewarded video to the handler of another state. */
interface StateSwitcher {
    fun switchTo(state: RewardedVideoFacade.RewardedVideoState)
}
