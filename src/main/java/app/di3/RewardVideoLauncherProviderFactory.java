/*
 * Builds a RewardVideoLauncherProvider object by passing an ad sale manager, show scheduler,
 * internet checker, consent model and InterstitialPacer to
 * ActivityModule.provideRewardedVideoLauncher. get() resolves all five Providers in that order and
 * hands the results to the checked step, which rejects null. AdAvailabilityListenerProvider takes
 * this type through a Provider, and MasterScreenComponent exposes it directly.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import ads.AdSaleManager;
import app.ads.timing.ShowScheduler;
import app.ads.InternetChecker;
import app.consent.ConsentModel;
import app.ads2.InterstitialPacer;
import app.ads.loader.RewardVideoLauncherProvider;

/**
 * Implements Provider of RewardVideoLauncherProvider, so get() returns a
 * RewardVideoLauncherProvider object, not another factory like this one.
 */
public final class RewardVideoLauncherProviderFactory implements Provider<RewardVideoLauncherProvider> {
  private final ActivityModule module;

  private final Provider<AdSaleManager> adSaleManagerProvider;

  private final Provider<ShowScheduler> showSchedulerProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ConsentModel> consentModelProvider;

  private final Provider<InterstitialPacer> interstitialPacerProvider;

  public RewardVideoLauncherProviderFactory(ActivityModule module, Provider<AdSaleManager> adSaleManagerProvider,
      Provider<ShowScheduler> showSchedulerProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ConsentModel> consentModelProvider,
      Provider<InterstitialPacer> interstitialPacerProvider) {
    this.module = module;
    this.adSaleManagerProvider = adSaleManagerProvider;
    this.showSchedulerProvider = showSchedulerProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.consentModelProvider = consentModelProvider;
    this.interstitialPacerProvider = interstitialPacerProvider;
  }

  @Override
  public RewardVideoLauncherProvider get() {
    // Every call runs the module again; no instance is kept.
    return provideRewardVideoLauncherProvider(module, adSaleManagerProvider, showSchedulerProvider, internetCheckerProvider, consentModelProvider, interstitialPacerProvider);
  }

  public static RewardVideoLauncherProviderFactory create(ActivityModule module,
      Provider<AdSaleManager> adSaleManagerProvider,
      Provider<ShowScheduler> showSchedulerProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ConsentModel> consentModelProvider,
      Provider<InterstitialPacer> interstitialPacerProvider) {
    return new RewardVideoLauncherProviderFactory(module, adSaleManagerProvider, showSchedulerProvider, internetCheckerProvider, consentModelProvider, interstitialPacerProvider);
  }

  public static RewardVideoLauncherProvider provideRewardVideoLauncherProvider(ActivityModule instance,
      Provider<AdSaleManager> adSaleManagerProvider,
      Provider<ShowScheduler> showSchedulerProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ConsentModel> consentModelProvider,
      Provider<InterstitialPacer> interstitialPacerProvider) {
    // When the pacer Provider is an InterstitialPacerProvider, the last get() here builds a fresh
    // pacer from preferences storage and an ad sale manager. An exception in any earlier get()
    // skips the rest and the module call.
    return provideRewardVideoLauncherProviderChecked(instance, adSaleManagerProvider.get(), showSchedulerProvider.get(), internetCheckerProvider.get(), consentModelProvider.get(), interstitialPacerProvider.get());
  }

  public static RewardVideoLauncherProvider provideRewardVideoLauncherProviderChecked(ActivityModule instance,
      AdSaleManager adSaleManager, ShowScheduler showScheduler, InternetChecker internetChecker,
      ConsentModel consentModel, InterstitialPacer interstitialPacer) {
    // provideRewardedVideoLauncher receives five values in this order; a null return becomes
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRewardedVideoLauncher(adSaleManager, showScheduler, internetChecker, consentModel, interstitialPacer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
