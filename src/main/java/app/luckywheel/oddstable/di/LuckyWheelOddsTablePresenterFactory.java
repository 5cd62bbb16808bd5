/*
 * Asks LuckyWheelOddsTableModule for a presenter each time get runs, feeding it the
 * SpinWheelContract from the one wrapped provider.
 */
package app.luckywheel.oddstable.di;

import app.lifecycle.LifecycleListener;
import spinwheel.SpinWheelContract;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the odds table's presenter from LuckyWheelOddsTableModule, over the wheel's model.
 */
public final class LuckyWheelOddsTablePresenterFactory implements Provider<LifecycleListener> {
  private final LuckyWheelOddsTableModule module;
  private final Provider<SpinWheelContract> provider1;

  public LuckyWheelOddsTablePresenterFactory(LuckyWheelOddsTableModule module, Provider<SpinWheelContract> provider1) {
    this.module = module;
    this.provider1 = provider1;
  }

  public static LuckyWheelOddsTablePresenterFactory create(LuckyWheelOddsTableModule module, Provider<SpinWheelContract> provider1) {
    return new LuckyWheelOddsTablePresenterFactory(module, provider1);
  }

  @Override
  public LifecycleListener get() {
    // A null from the module throws NullPointerException rather than being returned. Because the
    // module constructs a new presenter on every call, each get yields a fresh one.
    return Preconditions.checkNotNull(module.provideLuckyWheelOddsTablePresenter(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
