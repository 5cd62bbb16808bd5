/*
 * The dialog hands in its view contract through attach and drops it with detach. The stake choice
 * and the two buttons arrive as calls, the stake ones with a CashDescriptor.
 */
package presenter

import app.prize.CashDescriptor
import com.dorvato.poker.presentation.mainmenu.stakesdialog.view.StakesSelectContract

/** The cash stakes dialog's presenter. */
interface StakesSelectPresenter {
    fun attach(contract: StakesSelectContract)

    fun detach()

    /** The action button: play (or buy chips for) the chosen stake. */
    fun onSubmit(descriptor: CashDescriptor)

    /** The close button. */
    fun onConfirm()

    fun onStakeSelected(descriptor: CashDescriptor)
}
