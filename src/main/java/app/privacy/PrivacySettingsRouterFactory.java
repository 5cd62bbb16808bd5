/*
 * Provides the Pausable that PrivacySettingsModule.createRouter builds from the Activity, which is
 * fetched from its provider on each get().
 */
package app.privacy;

import android.app.Activity;
import app.ui.dialog.Pausable;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the Pausable from PrivacySettingsModule.createRouter.
 */
public final class PrivacySettingsRouterFactory implements Provider<Pausable> {
  private final PrivacySettingsModule module;
  private final Provider<Activity> provider1;

  /**
   * Keeps the provider rather than an Activity, so the lookup happens only when get runs.
   */
  public PrivacySettingsRouterFactory(PrivacySettingsModule module, Provider<Activity> provider1) {
    this.module = module;
    this.provider1 = provider1;
  }

  public static PrivacySettingsRouterFactory create(PrivacySettingsModule module, Provider<Activity> provider1) {
    return new PrivacySettingsRouterFactory(module, provider1);
  }

  @Override
  public Pausable get() {
    // Throws NullPointerException with the message if createRouter returns null.
    return Preconditions.checkNotNull(module.createRouter(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
