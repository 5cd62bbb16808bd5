/*
 * Builds a RewardTicketGrant on every get. It calls the module's createCytaZaRewardedVideoModel
 * with a RewardedVideoModel and a CounterApi fetched from the two wrapped providers.
 */
package app.luckywheel;

import app.ads.timing.RewardedVideoModel;
import app.counter.CounterApi;
import spin.RewardTicketGrant;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the RewardTicketGrant from LuckyWheelFactory.createCytaZaRewardedVideoModel.
 */
public final class CytaZaRewardedVideoModelFactory implements Provider<RewardTicketGrant> {
  private final LuckyWheelFactory module;
  private final Provider<RewardedVideoModel> provider1;
  private final Provider<CounterApi> provider2;

  public CytaZaRewardedVideoModelFactory(LuckyWheelFactory module, Provider<RewardedVideoModel> provider1, Provider<CounterApi> provider2) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  public static CytaZaRewardedVideoModelFactory create(LuckyWheelFactory module, Provider<RewardedVideoModel> provider1, Provider<CounterApi> provider2) {
    return new CytaZaRewardedVideoModelFactory(module, provider1, provider2);
  }

  @Override
  public RewardTicketGrant get() {
    // Fetches dependencies in constructor order, provider1 then provider2. A null from the module
    // throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(module.createCytaZaRewardedVideoModel(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
