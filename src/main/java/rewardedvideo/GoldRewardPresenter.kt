/*
 * Returned by GoldRewardView.createGoldRewardedVideoComponent; inject then fills the dialog.
 */
package rewardedvideo

import binding.GoldRewardedVideoDialog

/** Gives a free-gold video dialog its presenter. */
interface GoldRewardPresenter {
    fun inject(dialog: GoldRewardedVideoDialog)
}
