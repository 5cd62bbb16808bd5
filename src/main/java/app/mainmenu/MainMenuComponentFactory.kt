/*
 * Builds the lobby's component from its view and offer-close holder. createComponent is a default
 * that forwards both to createLobbyPresenter, so implementers supply only that one.
 */
package app.mainmenu

import app.buttons.LobbyView
import app.di2.LobbyComponent
import app.listeners.NeedMoreChipsOfferCloseHolder

/** Implemented by the host of the main menu (MasterScreenActivity). */
interface MainMenuComponentFactory {
    fun createLobbyPresenter(
        view: LobbyView,
        needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder
    ): LobbyComponent

    fun createComponent(view: LobbyView, needMoreChipsOfferCloseHolder: NeedMoreChipsOfferCloseHolder) =
        createLobbyPresenter(view, needMoreChipsOfferCloseHolder)
}
