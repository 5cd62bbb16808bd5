/*
 * Builds a CytaZaRewardedVideoPresenter for the view given at construction, passing the model,
 * launcher provider and internet checker through unchanged, and returns it typed as
 * CytaZaPresenter.
 */
package app.di4

import app.ads.loader.RewardVideoLauncherProvider
import app.ads.InternetChecker
import app.cytaza.CytaZaPresenter
import app.cytaza.CytaZaRewardedVideoPresenter
import spin.CytaZaModel
import cytaza.dialog.CytaZaRewardedVideoView

class RewardedVideoPresenterFactory(private val view: CytaZaRewardedVideoView) {

    fun createPresenter(
        cytaZaRewardedVideoModel: CytaZaModel,
        rewardedVideoLauncherProvider: RewardVideoLauncherProvider,
        internetChecker: InternetChecker
    ): CytaZaPresenter {
        return CytaZaRewardedVideoPresenter(view, cytaZaRewardedVideoModel, rewardedVideoLauncherProvider, internetChecker)
    }

}
