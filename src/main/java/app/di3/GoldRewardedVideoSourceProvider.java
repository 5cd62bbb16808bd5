/*
 * Supplies a GoldRewardedVideoSource by giving ActivityModule.provideGoldRewardModel a GoldHolder
 * and a RewardedVideoModel. Both dependencies stay behind Providers until get() runs. They are
 * then resolved and passed to the checked step, which refuses a null result.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import wallet.GoldHolder;
import app.ads.timing.RewardedVideoModel;
import rewardedvideo.gold.GoldRewardedVideoSource;

public final class GoldRewardedVideoSourceProvider implements Provider<GoldRewardedVideoSource> {
  private final ActivityModule module;

  private final Provider<GoldHolder> goldHolderProvider;

  private final Provider<RewardedVideoModel> rewardedVideoModelProvider;

  public GoldRewardedVideoSourceProvider(ActivityModule module, Provider<GoldHolder> goldHolderProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider) {
    this.module = module;
    this.goldHolderProvider = goldHolderProvider;
    this.rewardedVideoModelProvider = rewardedVideoModelProvider;
  }

  @Override
  public GoldRewardedVideoSource get() {
    return provideGoldRewardedVideoSource(module, goldHolderProvider, rewardedVideoModelProvider);
  }

  public static GoldRewardedVideoSourceProvider create(ActivityModule module,
      Provider<GoldHolder> goldHolderProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider) {
    return new GoldRewardedVideoSourceProvider(module, goldHolderProvider, rewardedVideoModelProvider);
  }

  public static GoldRewardedVideoSource provideGoldRewardedVideoSource(ActivityModule instance,
      Provider<GoldHolder> goldHolderProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider) {
    // The gold holder is requested before the rewarded video model, matching the parameter order
    // of the checked method.
    return provideGoldRewardedVideoSourceChecked(instance, goldHolderProvider.get(), rewardedVideoModelProvider.get());
  }

  public static GoldRewardedVideoSource provideGoldRewardedVideoSourceChecked(ActivityModule instance,
      GoldHolder goldHolder, RewardedVideoModel rewardedVideoModel) {
    // Callers already holding concrete dependencies can use this static method and skip the
    // Providers; a null module throws NullPointerException before checkNotNull runs.
    return Preconditions.checkNotNull(instance.provideGoldRewardModel(goldHolder, rewardedVideoModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
