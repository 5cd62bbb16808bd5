/*
 * Supplies a BannerService by calling ActivityModule.provideBannerController on every get(), with
 * no dependencies of its own and no caching between calls.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import banner.BannerService;

public final class BannerServiceProvider implements Provider<BannerService> {
  private final ActivityModule module;

  public BannerServiceProvider(ActivityModule module) {
    this.module = module;
  }

  @Override
  public BannerService get() {
    return provideBannerService(module);
  }

  public static BannerServiceProvider create(ActivityModule module) {
    return new BannerServiceProvider(module);
  }

  public static BannerService provideBannerService(ActivityModule instance) {
    return provideBannerServiceChecked(instance);
  }

  public static BannerService provideBannerServiceChecked(ActivityModule instance) {
    // checkNotNull turns a null from provideBannerController into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideBannerController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
