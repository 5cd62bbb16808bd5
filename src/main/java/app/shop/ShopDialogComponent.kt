/*
 * The shop dialog's component: it injects the dialog and builds the chips and gold reward
 * presenters from their modules; each create method is only another name for the matching
 * component method.
 */
package app.shop

import app.chips2.RewardPresenter
import app.chips2.TallaRenDialogModule
import com.dorvato.poker.presentation.shop.view.ShopDialog
import rewardedvideo.GoldRewardPresenter
import rewardedvideo.RewardedVideoModelFactory

/** Gives a shop dialog its presenter, and the reward dialogs inside it theirs. */
interface ShopDialogComponent {
    fun inject(dialog: ShopDialog)

    fun rewardComponent(module: TallaRenDialogModule): RewardPresenter
    fun createRewardPresenter(module: TallaRenDialogModule) = rewardComponent(module)

    fun goldRewardComponent(module: RewardedVideoModelFactory): GoldRewardPresenter
    fun createGoldRewardPresenter(module: RewardedVideoModelFactory) = goldRewardComponent(module)
}
