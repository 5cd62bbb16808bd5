/*
 * Shows a list of SNG descriptors and switches the action between play and buy, depending on
 * whether the current money covers the selected descriptor's cost. It registers as a money
 * listener on construction and unregisters only in release. attachView must run before
 * selectDescriptor or any balance change, because the mode update dereferences the view and
 * indexes descriptors by the selection.
 */
package app.soldevan

import app.chips.MoneyHolder
import app.prize.SngDescriptor
import app.util.Assert
import app.pick.SngDescriptorPicker
import com.dorvato.poker.presentation.mainmenu.sngselectdialog.view.SoldeVanContract

class SoldeVanPresenter2(
        private val moneyHolder: MoneyHolder,
        private val descriptors: List<SngDescriptor>,
        private val listener: SoldeVanListener
) : SoldeVanPresenter, MoneyHolder.MoneyListener {
    companion object {
        private const val NO_SELECTION = -1
    }

    interface SoldeVanListener {

        fun onDescriptorChosen(descriptor: SngDescriptor)

        fun onCancel()
    }

    private var view: SoldeVanContract? = null

    private var selectedIndex = NO_SELECTION

    init {
        Assert.assertTrue(descriptors.isNotEmpty())

        moneyHolder.addListener(this)
    }

    private fun updateSelectMode() {
        // Example: with money 500 and a selected cost of 500 the mode is PLAY; with a cost of 1000
        // it is BUY.
        view!!.setSelectMode(if (moneyHolder.money >= descriptors[selectedIndex].cost) {
            SoldeVanContract.SelectMode.PLAY
        } else {
            SoldeVanContract.SelectMode.BUY
        })
    }

    override fun onLockedChipsChanged(money: Long) {}

    override fun onCloseClicked() {
        listener.onCancel()
    }

    override fun attachView(view: SoldeVanContract) {
        this.view = view

        // Starts on the descriptor the picker returns for the current money, and falls back to
        // index 0 when it returns null.
        val selected = SngDescriptorPicker.find(descriptors, moneyHolder.money)
        selectedIndex = if (selected != null) {
            descriptors.indexOf(selected)
        } else {
            0
        }

        view.setItems(descriptors, selectedIndex)
    }

    override fun selectDescriptor(descriptor: SngDescriptor) {
        // indexOf gives -1 for a descriptor not in the list, which would make updateSelectMode
        // index out of bounds.
        selectedIndex = descriptors.indexOf(descriptor)

        updateSelectMode()
    }

    override fun onDescriptorAction(descriptor: SngDescriptor) {
        listener.onDescriptorChosen(descriptor)
    }

    override fun detach() {
        // no-op
    }

    override fun onBalanceChanged(gold: Long) {
        updateSelectMode()
    }

    override fun release() {
        moneyHolder.removeListener(this)
    }

}
