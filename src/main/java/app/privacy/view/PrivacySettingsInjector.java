/*
 * A static helper that writes the presenter straight into the fragment's presenter field, which
 * must be visible from this class for the assignment to compile.
 */
package app.privacy.view;

import app.presentation.PrivacySettingsPresenter;
import app.privacy.settings.PrivacySettingsFragment;

/**
 * Sets the presenter of a PrivacySettingsFragment for its component.
 */
public final class PrivacySettingsInjector {
  private PrivacySettingsInjector() {}

  public static void attachPresenter(PrivacySettingsFragment instance, PrivacySettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
