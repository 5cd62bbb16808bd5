/*
 * Builds an AdAvailabilityListener by passing an ad sale manager, a reward video launcher
 * provider, a show scheduler and an internet checker to
 * ActivityModule.provideRewardedVideoAvailability. The constructor and create only store the
 * module and the four Providers. get() resolves each Provider anew and hands the four values to
 * the checked step, which rejects a null result. Nothing is cached here, so every get() repeats
 * the whole chain.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import ads.AdSaleManager;
import app.ads.loader.RewardVideoLauncherProvider;
import app.ads.timing.ShowScheduler;
import app.ads.InternetChecker;
import ads.availability.AdAvailabilityListener;

public final class AdAvailabilityListenerProvider implements Provider<AdAvailabilityListener> {
  private final ActivityModule module;

  private final Provider<AdSaleManager> adSaleManagerProvider;

  /**
   * The values this Provider yields are RewardVideoLauncherProvider objects; this field is the
   * Provider of one, not the launcher provider itself.
   */
  private final Provider<RewardVideoLauncherProvider> rewardVideoLauncherProvider;

  private final Provider<ShowScheduler> showSchedulerProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  public AdAvailabilityListenerProvider(ActivityModule module, Provider<AdSaleManager> adSaleManagerProvider,
      Provider<RewardVideoLauncherProvider> rewardVideoLauncherProvider,
      Provider<ShowScheduler> showSchedulerProvider,
      Provider<InternetChecker> internetCheckerProvider) {
    this.module = module;
    this.adSaleManagerProvider = adSaleManagerProvider;
    this.rewardVideoLauncherProvider = rewardVideoLauncherProvider;
    this.showSchedulerProvider = showSchedulerProvider;
    this.internetCheckerProvider = internetCheckerProvider;
  }

  @Override
  public AdAvailabilityListener get() {
    return provideAdAvailabilityListener(module, adSaleManagerProvider, rewardVideoLauncherProvider, showSchedulerProvider, internetCheckerProvider);
  }

  public static AdAvailabilityListenerProvider create(ActivityModule module,
      Provider<AdSaleManager> adSaleManagerProvider,
      Provider<RewardVideoLauncherProvider> rewardVideoLauncherProvider,
      Provider<ShowScheduler> showSchedulerProvider,
      Provider<InternetChecker> internetCheckerProvider) {
    return new AdAvailabilityListenerProvider(module, adSaleManagerProvider, rewardVideoLauncherProvider, showSchedulerProvider, internetCheckerProvider);
  }

  public static AdAvailabilityListener provideAdAvailabilityListener(ActivityModule instance,
      Provider<AdSaleManager> adSaleManagerProvider,
      Provider<RewardVideoLauncherProvider> rewardVideoLauncherProvider,
      Provider<ShowScheduler> showSchedulerProvider,
      Provider<InternetChecker> internetCheckerProvider) {
    // The four get() calls run left to right in argument order, so the ad sale manager is resolved
    // first; an exception from any of them stops construction before the module is called.
    return provideAdAvailabilityListenerChecked(instance, adSaleManagerProvider.get(), rewardVideoLauncherProvider.get(), showSchedulerProvider.get(), internetCheckerProvider.get());
  }

  public static AdAvailabilityListener provideAdAvailabilityListenerChecked(ActivityModule instance,
      AdSaleManager adSaleManager, RewardVideoLauncherProvider rewardVideoLauncherProvider,
      ShowScheduler showScheduler, InternetChecker internetChecker) {
    // A null from provideRewardedVideoAvailability ends in a NullPointerException with the message
    // below rather than a null listener reaching callers.
    return Preconditions.checkNotNull(instance.provideRewardedVideoAvailability(adSaleManager, rewardVideoLauncherProvider, showScheduler, internetChecker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
