/*
 * Supplies a ReleasableController by passing remote config, an InterstitialPacer and an ad sale
 * manager to ActivityModule.provideInterstitialAdShower. get() resolves the three Providers, and
 * the checked step null-checks the module's result. MasterScreenComponent exposes a
 * ReleasableController, so that accessor is one place where this chain can begin.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import app.ads2.InterstitialPacer;
import ads.AdSaleManager;
import app.interstitial.ReleasableController;

public final class ReleasableControllerProvider implements Provider<ReleasableController> {
  private final ActivityModule module;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<InterstitialPacer> interstitialPacerProvider;

  private final Provider<AdSaleManager> adSaleManagerProvider;

  public ReleasableControllerProvider(ActivityModule module, Provider<RemoteConfig> remoteConfigProvider,
      Provider<InterstitialPacer> interstitialPacerProvider,
      Provider<AdSaleManager> adSaleManagerProvider) {
    this.module = module;
    this.remoteConfigProvider = remoteConfigProvider;
    this.interstitialPacerProvider = interstitialPacerProvider;
    this.adSaleManagerProvider = adSaleManagerProvider;
  }

  @Override
  public ReleasableController get() {
    // No result is cached, so repeated get() calls rebuild through the module.
    return provideReleasableController(module, remoteConfigProvider, interstitialPacerProvider, adSaleManagerProvider);
  }

  public static ReleasableControllerProvider create(ActivityModule module,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<InterstitialPacer> interstitialPacerProvider,
      Provider<AdSaleManager> adSaleManagerProvider) {
    return new ReleasableControllerProvider(module, remoteConfigProvider, interstitialPacerProvider, adSaleManagerProvider);
  }

  public static ReleasableController provideReleasableController(ActivityModule instance,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<InterstitialPacer> interstitialPacerProvider,
      Provider<AdSaleManager> adSaleManagerProvider) {
    // Remote config resolves first, then the pacer, then the ad sale manager. When the pacer
    // Provider is an InterstitialPacerProvider, that step itself resolves preferences storage and
    // an ad sale manager.
    return provideReleasableControllerChecked(instance, remoteConfigProvider.get(), interstitialPacerProvider.get(), adSaleManagerProvider.get());
  }

  public static ReleasableController provideReleasableControllerChecked(ActivityModule instance,
      RemoteConfig remoteConfig, InterstitialPacer interstitialPacer, AdSaleManager adSaleManager) {
    // provideInterstitialAdShower is the module method behind this type; a null return throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideInterstitialAdShower(remoteConfig, interstitialPacer, adSaleManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
