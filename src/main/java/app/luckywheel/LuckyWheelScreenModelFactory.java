/*
 * Provides the wheel's SpinWheelContract. get fetches a LuckyWheelScreenRepo, a CounterApi and a
 * MoneyGranter, in that order, and passes them to createLuckyWheelScreenModel.
 */
package app.luckywheel;

import app.counter.CounterApi;
import app.reward.MoneyGranter;
import spinwheel.LuckyWheelScreenRepo;
import spinwheel.SpinWheelContract;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SpinWheelContract from LuckyWheelFactory.createLuckyWheelScreenModel.
 */
public final class LuckyWheelScreenModelFactory implements Provider<SpinWheelContract> {
  private final LuckyWheelFactory module;
  private final Provider<LuckyWheelScreenRepo> provider1;
  private final Provider<CounterApi> provider2;
  private final Provider<MoneyGranter> provider3;

  public LuckyWheelScreenModelFactory(LuckyWheelFactory module, Provider<LuckyWheelScreenRepo> provider1, Provider<CounterApi> provider2, Provider<MoneyGranter> provider3) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  public static LuckyWheelScreenModelFactory create(LuckyWheelFactory module, Provider<LuckyWheelScreenRepo> provider1, Provider<CounterApi> provider2, Provider<MoneyGranter> provider3) {
    return new LuckyWheelScreenModelFactory(module, provider1, provider2, provider3);
  }

  @Override
  public SpinWheelContract get() {
    // A null model from the module throws NullPointerException with this message rather than being
    // returned. The presenter and odds table factories both take a Provider of this same
    // SpinWheelContract type.
    return Preconditions.checkNotNull(module.createLuckyWheelScreenModel(provider1.get(), provider2.get(), provider3.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
