/*
 * Builds a GoldRewardedVideoPresenter and returns it as a GoldRewardedVideoContract. The view and
 * cooldown are fixed when the factory is constructed, while the source, launcher provider and
 * internet checker are given on each call, and every call yields a new presenter.
 */
package rewardedvideo

import app.ads.loader.RewardVideoLauncherProvider
import app.ads.InternetChecker
import app.welrotec.GoldRewardedVideoContract
import app.welrotec.GoldRewardedVideoPresenter
import binding.GoldRewardedVideoView
import rewardedvideo.gold.GoldRewardedVideoSource

class RewardedVideoModelFactory(private val view: GoldRewardedVideoView,
                                private val cooldown: Long) {

    fun createModel(
        goldRewardedVideoModel: GoldRewardedVideoSource,
        rewardedVideoLauncherProvider: RewardVideoLauncherProvider,
        internetChecker: InternetChecker
    ): GoldRewardedVideoContract {
        return GoldRewardedVideoPresenter(
            view,
            goldRewardedVideoModel,
            cooldown,
            rewardedVideoLauncherProvider,
            internetChecker
        )
    }
}
