/*
 * Supplies a UrlOpener from ActivityModule.provideBannerAdHelper on each get(), with the module as
 * its only state.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.ui.url.UrlOpener;

public final class UrlOpenerProvider implements Provider<UrlOpener> {
  private final ActivityModule module;

  public UrlOpenerProvider(ActivityModule module) {
    this.module = module;
  }

  @Override
  public UrlOpener get() {
    return provideUrlOpener(module);
  }

  public static UrlOpenerProvider create(ActivityModule module) {
    return new UrlOpenerProvider(module);
  }

  public static UrlOpener provideUrlOpener(ActivityModule instance) {
    return provideUrlOpenerChecked(instance);
  }

  public static UrlOpener provideUrlOpenerChecked(ActivityModule instance) {
    // provideBannerAdHelper is the source of the UrlOpener; a null return triggers
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideBannerAdHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
