/*
 * Each table screen opens from its descriptor, SNG or cash. The menu and closing take none, and
 * closeTalroTixScreen needs no override.
 */
package masterscreenrouting

import app.prize.CashDescriptor
import app.prize.SngDescriptor

/** The game screen's navigation (MasterScreenActivity): the tables, the main menu, closing. */
interface MasterScreenRouter {
    fun showSngGameScreen(descriptor: SngDescriptor)

    fun showTalroTixScreen(descriptor: CashDescriptor)

    fun showMainMenu()

    fun closeApp()

    /** Leaving the cash table goes back to the main menu. */
    fun closeTalroTixScreen() = showMainMenu()
}
