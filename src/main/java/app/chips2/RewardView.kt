/*
 * Builds the per-dialog RewardPresenter from the view, source, reason and money, the same four
 * values a TallaRenDialogModule holds.
 */
package app.chips2

import tallaren.TallaRenDialog
import tallaren.TallaRenView

/** Implemented by the screen that hosts a TallaRenDialog. */
interface RewardView {
    fun createRewardedVideoComponent(
        view: TallaRenView,
        source: TallaRenDialog.Source,
        reason: TallaRenDialog.Reason,
        money: Long,
    ): RewardPresenter
}
