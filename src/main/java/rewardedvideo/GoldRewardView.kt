/*
 * Takes the dialog's view and gold amount and returns the presenter that injects it.
 */
package rewardedvideo

import binding.GoldRewardedVideoView

/** Implemented by the screen that hosts a GoldRewardedVideoDialog. */
interface GoldRewardView {
    fun createGoldRewardedVideoComponent(view: GoldRewardedVideoView, gold: Long): GoldRewardPresenter
}
