/*
 * A javax.inject Provider: each get() asks its three providers for a source, a launcher provider
 * and an internet checker, and passes them in that order to the module's createModel. Nothing is
 * cached here, so every get() goes through createModel again. create is a static alias for the
 * constructor.
 */
package rewardedvideo;

import app.ads.InternetChecker;
import app.ads.loader.RewardVideoLauncherProvider;
import app.welrotec.GoldRewardedVideoContract;
import rewardedvideo.gold.GoldRewardedVideoSource;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the GoldRewardedVideoContract from RewardedVideoModelFactory.createModel.
 */
public final class GoldRewardProvider implements Provider<GoldRewardedVideoContract> {
  private final RewardedVideoModelFactory module;
  private final Provider<GoldRewardedVideoSource> provider1;
  private final Provider<RewardVideoLauncherProvider> provider2;
  private final Provider<InternetChecker> provider3;

  public GoldRewardProvider(RewardedVideoModelFactory module, Provider<GoldRewardedVideoSource> provider1, Provider<RewardVideoLauncherProvider> provider2, Provider<InternetChecker> provider3) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  public static GoldRewardProvider create(RewardedVideoModelFactory module, Provider<GoldRewardedVideoSource> provider1, Provider<RewardVideoLauncherProvider> provider2, Provider<InternetChecker> provider3) {
    return new GoldRewardProvider(module, provider1, provider2, provider3);
  }

  @Override
  public GoldRewardedVideoContract get() {
    // A null from createModel throws at once through Dagger's checkNotNull, carrying the message
    // given.
    return Preconditions.checkNotNull(module.createModel(provider1.get(), provider2.get(), provider3.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
