/*
 * A javax.inject Provider that builds a SimpleRatePresenter on every get. It holds the module and
 * two providers, reads the store page and rate model from them at that moment, and hands both to
 * the module.
 */
package app.rate;

import app.googleplay.GooglePlayPage;
import app.rating.RateModel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SimpleRatePresenter from SimpleRateDialogModule.createPresenter.
 */
public final class SimpleRatePresenterFactory implements Provider<SimpleRatePresenter> {
  private final SimpleRateDialogModule module;
  private final Provider<GooglePlayPage> provider1;
  private final Provider<RateModel> provider2;

  public SimpleRatePresenterFactory(SimpleRateDialogModule module, Provider<GooglePlayPage> provider1, Provider<RateModel> provider2) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  public static SimpleRatePresenterFactory create(SimpleRateDialogModule module, Provider<GooglePlayPage> provider1, Provider<RateModel> provider2) {
    return new SimpleRatePresenterFactory(module, provider1, provider2);
  }

  @Override
  public SimpleRatePresenter get() {
    // Each call reads both providers again and gets a new presenter from the module; a null result
    // makes checkNotNull throw a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
