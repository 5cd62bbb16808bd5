/*
 * A single-method interface that takes the dialog to inject into.
 */
package app.chips2

import tallaren.TallaRenDialog

/** Gives a free-chips video dialog its presenter. */
interface RewardPresenter {
    fun inject(dialog: TallaRenDialog)
}
