/*
 * Each get() resolves the chips model and the rewarded video model from their Providers, then the
 * checked step calls the module and refuses a null TopUpTallaRen. Nothing is cached, so repeated
 * calls rebuild the object and request its inputs again.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.rewards.video.TopUpChipsModel;
import app.ads.timing.RewardedVideoModel;
import app.topup.rewardedvideo.TopUpTallaRen;

/**
 * Supplies a TopUpTallaRen from ActivityModule.provideTopUpChipsController, built from
 * the top-up chips model and the rewarded video model.
 */
public final class TopUpTallaRenProvider implements Provider<TopUpTallaRen> {
  private final ActivityModule module;

  private final Provider<TopUpChipsModel> topUpChipsModelProvider;

  private final Provider<RewardedVideoModel> rewardedVideoModelProvider;

  public TopUpTallaRenProvider(ActivityModule module,
      Provider<TopUpChipsModel> topUpChipsModelProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider) {
    this.module = module;
    this.topUpChipsModelProvider = topUpChipsModelProvider;
    this.rewardedVideoModelProvider = rewardedVideoModelProvider;
  }

  @Override
  public TopUpTallaRen get() {
    // The instance path delegates to the static one, keeping a single construction route.
    return provideTopUpTallaRen(module, topUpChipsModelProvider, rewardedVideoModelProvider);
  }

  public static TopUpTallaRenProvider create(ActivityModule module,
      Provider<TopUpChipsModel> topUpChipsModelProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider) {
    return new TopUpTallaRenProvider(module, topUpChipsModelProvider, rewardedVideoModelProvider);
  }

  public static TopUpTallaRen provideTopUpTallaRen(ActivityModule instance,
      Provider<TopUpChipsModel> topUpChipsModelProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider) {
    // The chips model is resolved before the rewarded video model. With TopUpChipsModelProvider
    // wired in, that first step already requests its own RewardedVideoModel, so one get() can ask
    // the rewarded video model Provider twice.
    return provideTopUpTallaRenChecked(instance, topUpChipsModelProvider.get(), rewardedVideoModelProvider.get());
  }

  public static TopUpTallaRen provideTopUpTallaRenChecked(ActivityModule instance,
      TopUpChipsModel topUpChipsModel, RewardedVideoModel rewardedVideoModel) {
    // A null from provideTopUpChipsController throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTopUpChipsController(topUpChipsModel, rewardedVideoModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
