/*
 * Supplies an InterstitialPacer created by ActivityModule.provideInterstitialAdCounter from
 * preferences storage and an ad sale manager. get() resolves both Providers at call time and
 * forwards them through the checked step, which throws on a null pacer. Other providers in this
 * package take an InterstitialPacer Provider as input.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs2.PrefsStorageManager;
import ads.AdSaleManager;
import app.ads2.InterstitialPacer;

public final class InterstitialPacerProvider implements Provider<InterstitialPacer> {
  private final ActivityModule module;

  private final Provider<PrefsStorageManager> prefsStorageManagerProvider;

  private final Provider<AdSaleManager> adSaleManagerProvider;

  public InterstitialPacerProvider(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<AdSaleManager> adSaleManagerProvider) {
    this.module = module;
    this.prefsStorageManagerProvider = prefsStorageManagerProvider;
    this.adSaleManagerProvider = adSaleManagerProvider;
  }

  @Override
  public InterstitialPacer get() {
    // No caching: two calls run the module method twice.
    return provideInterstitialPacer(module, prefsStorageManagerProvider, adSaleManagerProvider);
  }

  public static InterstitialPacerProvider create(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<AdSaleManager> adSaleManagerProvider) {
    return new InterstitialPacerProvider(module, prefsStorageManagerProvider, adSaleManagerProvider);
  }

  public static InterstitialPacer provideInterstitialPacer(ActivityModule instance,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<AdSaleManager> adSaleManagerProvider) {
    // Preferences storage is resolved first, then the ad sale manager.
    return provideInterstitialPacerChecked(instance, prefsStorageManagerProvider.get(), adSaleManagerProvider.get());
  }

  public static InterstitialPacer provideInterstitialPacerChecked(ActivityModule instance,
      PrefsStorageManager prefsStorageManager, AdSaleManager adSaleManager) {
    // A null from provideInterstitialAdCounter ends in NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideInterstitialAdCounter(prefsStorageManager, adSaleManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
