/*
 * Implementations supply the six abstract steps. The three click defaults are fixed forwards, so
 * overriding a step also changes what its click does.
 */
package app.soldevan

import app.prize.SngDescriptor
import com.dorvato.poker.presentation.mainmenu.sngselectdialog.view.SoldeVanContract

/**
 * The SNG select dialog's presenter. The dialog's clicks (close, action, a descriptor passed on the
 * bar) hand on to the presenter's steps.
 */
interface SoldeVanPresenter {
    fun attachView(view: SoldeVanContract)

    fun selectDescriptor(descriptor: SngDescriptor)

    fun onDescriptorAction(descriptor: SngDescriptor)

    fun onCloseClicked()

    fun detach()

    fun release()

    /**
     * This is the same call as onCloseClicked, so the view may use either name.
     */
    fun onCloseClick() = onCloseClicked()

    fun onActionClick(descriptor: SngDescriptor) = onDescriptorAction(descriptor)

    fun onDescriptorSelected(descriptor: SngDescriptor) = selectDescriptor(descriptor)
}
