/*
 * Provides the summary presenter. Each get asks the wrapped presenter provider for an instance and
 * runs it through a null check, so a null result fails at once instead of reaching the caller.
 */
package app.di4;

import app.summary.SummaryPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the summary dialog's presenter, the one SummaryPresenterFactory built for this module.
 */
public final class SummaryViewFactory implements Provider<SummaryPresenter> {
  private final SummaryModule module;
  private final Provider<SummaryPresenter> presenterProvider;

  public SummaryViewFactory(SummaryModule module, Provider<SummaryPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static SummaryViewFactory create(SummaryModule module, Provider<SummaryPresenter> presenterProvider) {
    return new SummaryViewFactory(module, presenterProvider);
  }

  @Override
  public SummaryPresenter get() {
    return Preconditions.checkNotNull(presenterProvider.get(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
