/*
 * Wires the privacy settings screen in two steps: the host turns a view and its dialog fragment
 * into a binding, then the binding's inject fills the fragment. The aliases keep the
 * component-side names for both.
 */
package app.privacy

import androidx.fragment.app.DialogFragment
import app.privacy.settings.PrivacySettingsFragment
import app.privacy.settings.PrivacySettingsView

/** Builds the privacy settings screen's presenter binding; the settings dialog hosts that screen. */
interface PresenterHost {
    fun bindPresenter(view: PrivacySettingsView, fragment: DialogFragment): PresenterBinding
}

/** The privacy settings fragment's name for its host. */
typealias PrivacySettingsComponentFactory = PresenterHost

/** Injects the privacy settings fragment with its presenter. */
interface PresenterBinding {
    fun inject(fragment: PrivacySettingsFragment)
}

/** The component's name for the privacy settings binding. */
typealias PrivacySettingsComponent = PresenterBinding
