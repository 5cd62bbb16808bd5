/*
 * Holds the attached view and the selected stake. attach makes the first selection, and stake taps
 * and balance changes recompute the PLAY or BUY mode. Submit and confirm go straight to the
 * listener. The wallet listener lives from construction until release, apart from attach and
 * detach.
 */
package app.roulette

import app.chips.MoneyHolder
import app.pick.CashDescriptorPicker
import app.prize.CashDescriptor
import com.dorvato.poker.presentation.mainmenu.stakesdialog.view.StakesSelectContract
import presenter.StakesSelectPresenter

/**
 * Presenter of the cash stakes dialog: it preselects the dearest stake the balance affords (the
 * first one when none), shows PLAY while the balance covers the selected stake and BUY otherwise,
 * and hands the choice or the close to its listener.
 */
class LowTierRequest(
    private val moneyHolder: MoneyHolder,
    private val descriptors: List<CashDescriptor>,
    private val listener: LowTierListener,
) : RouletteRequest, StakesSelectPresenter, MoneyHolder.MoneyListener {

    interface LowTierListener {
        fun onFreerollTierSelected(descriptor: CashDescriptor)

        fun onLowTierClosed()
    }

    private var view: StakesSelectContract? = null
    private var selected: CashDescriptor? = null

    /**
     * Registered at construction, not at attach, so balance changes arrive even with no view
     * attached; until release runs, the wallet keeps this object registered.
     */
    init {
        moneyHolder.addListener(this)
    }

    override fun attach(contract: StakesSelectContract) {
        view = contract
        // find is given the current balance; when it returns null the first descriptor is used, so
        // the list must not be empty.
        val descriptor = CashDescriptorPicker.find(descriptors, moneyHolder.money) ?: descriptors[0]
        selected = descriptor
        contract.setStakes(descriptors, descriptors.indexOf(descriptor))
        updateSelectMode()
    }

    override fun detach() {
        view = null
    }

    /**
     * Remembers the tap so that later balance changes are judged against this stake.
     */
    override fun onStakeSelected(descriptor: CashDescriptor) {
        selected = descriptor
        updateSelectMode()
    }

    override fun onSubmit(descriptor: CashDescriptor) {
        listener.onFreerollTierSelected(descriptor)
    }

    override fun onConfirm() {
        listener.onLowTierClosed()
    }

    /**
     * The passed amount is not used; updateSelectMode reads moneyHolder.money again.
     */
    override fun onBalanceChanged(available: Long) {
        updateSelectMode()
    }

    override fun release() {
        moneyHolder.removeListener(this)
    }

    private fun updateSelectMode() {
        // Does nothing before attach sets a selection, and with no view the safe call skips the
        // whole mode check; e.g. balance 1,000 against cost 1,000 gives PLAY, against cost 1,001
        // gives BUY.
        val descriptor = selected ?: return
        view?.setSelectMode(
            if (moneyHolder.money >= descriptor.cost) StakesSelectContract.SelectMode.PLAY
            else StakesSelectContract.SelectMode.BUY
        )
    }
}
