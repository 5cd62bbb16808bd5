/*
 * The dialog's view is passed in, so each host builds a component wired to that view.
 */
package settings

import app.settings.SettingsComponent
import app.settings.view.SettingsView

/** The settings dialog's host (the menu or a table screen) builds the dialog's component. */
interface SettingsComponentFactory {
    fun createComponent(view: SettingsView): SettingsComponent
}
