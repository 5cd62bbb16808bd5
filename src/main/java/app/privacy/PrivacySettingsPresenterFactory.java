/*
 * Implements javax.inject.Provider for the privacy settings presenter. get() takes a Pausable, a
 * UrlOpener, a ConsentModel and a FlagListener from their providers, in that order, and passes
 * them to PrivacySettingsModule.createPresenter. create is only a static wrapper around the
 * constructor.
 */
package app.privacy;

import app.consent.ConsentModel;
import app.flags.FlagListener;
import app.presentation.PrivacySettingsPresenter;
import app.ui.dialog.Pausable;
import app.ui.url.UrlOpener;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PrivacySettingsPresenter from PrivacySettingsModule.createPresenter.
 */
public final class PrivacySettingsPresenterFactory implements Provider<PrivacySettingsPresenter> {
  private final PrivacySettingsModule module;
  private final Provider<Pausable> provider1;
  private final Provider<UrlOpener> provider2;
  private final Provider<ConsentModel> provider3;
  private final Provider<FlagListener> provider4;

  /**
   * Stores the providers without calling them, so nothing is built until get runs.
   */
  public PrivacySettingsPresenterFactory(PrivacySettingsModule module, Provider<Pausable> provider1, Provider<UrlOpener> provider2, Provider<ConsentModel> provider3, Provider<FlagListener> provider4) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
  }

  public static PrivacySettingsPresenterFactory create(PrivacySettingsModule module, Provider<Pausable> provider1, Provider<UrlOpener> provider2, Provider<ConsentModel> provider3, Provider<FlagListener> provider4) {
    return new PrivacySettingsPresenterFactory(module, provider1, provider2, provider3, provider4);
  }

  @Override
  public PrivacySettingsPresenter get() {
    // A fresh set of dependencies is fetched on each call, and a null from createPresenter makes
    // checkNotNull throw NullPointerException carrying the message.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get(), provider3.get(), provider4.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
