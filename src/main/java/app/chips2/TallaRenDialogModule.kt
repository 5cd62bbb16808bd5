/*
 * Holds the view and the parameters for one TallaRen dialog, then combines them with services
 * passed in by the caller to build its presenter.
 */
package app.chips2

import app.ads.InternetChecker
import app.chips.presenter.TallaRenPresenter
import app.chips.presenter.TallaRenPresenterImpl
import app.reward2.TallaRenModel
import app.ads.loader.RewardVideoLauncherProvider
import app.topup.rewardedvideo.TopUpTallaRen
import tallaren.TallaRenDialog
import tallaren.TallaRenView

data class TallaRenDialogModule(
	val view: TallaRenView,
	val source: TallaRenDialog.Source,
	val reason: TallaRenDialog.Reason,
	val money: Long,
)
{
	/**
	 * Builds a new TallaRenPresenterImpl on each call and passes money through unchanged as
	 * rewardTime; the services are not stored, so each call must supply them.
	 */
	fun createDialog(tallaRenModel: TallaRenModel, topUpTallaRenModel: TopUpTallaRen, rewardVideoLauncherProvider: RewardVideoLauncherProvider, internetChecker: InternetChecker): TallaRenPresenter =
		TallaRenPresenterImpl(
			view = view,
			tallaRenModel = tallaRenModel,
			topUpTallaRen = topUpTallaRenModel,
			source = source,
			reason = reason,
			rewardTime = money,
			rewardVideoLauncherProvider = rewardVideoLauncherProvider,
			internetChecker = internetChecker,
		)
}
