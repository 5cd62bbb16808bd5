/*
 * The settings dialog's injection entry, plus a builder for its privacy screen's binding; bind is
 * another name for privacySettingsComponent.
 */
package app.settings

import app.privacy.PresenterBinding
import app.privacy.PrivacySettingsModule
import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController

/** The settings dialog's component: injects the dialog and builds its privacy screen's binding. */
interface SettingsComponent {
    fun inject(controller: SettingsViewController)

    fun privacySettingsComponent(module: PrivacySettingsModule): PresenterBinding

    fun bind(module: PrivacySettingsModule) = privacySettingsComponent(module)
}
