/*
 * Supplies RateBaseRules from ActivityModule.provideRateBaseRules on each get(), needing no
 * dependencies and storing only the module.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.rating.RateBaseRules;

public final class RateBaseRulesProvider implements Provider<RateBaseRules> {
  private final ActivityModule module;

  public RateBaseRulesProvider(ActivityModule module) {
    this.module = module;
  }

  @Override
  public RateBaseRules get() {
    return provideRateBaseRules(module);
  }

  public static RateBaseRulesProvider create(ActivityModule module) {
    return new RateBaseRulesProvider(module);
  }

  public static RateBaseRules provideRateBaseRules(ActivityModule instance) {
    return provideRateBaseRulesChecked(instance);
  }

  public static RateBaseRules provideRateBaseRulesChecked(ActivityModule instance) {
    // A null rule set is rejected with NullPointerException; RateModelProvider takes RateBaseRules
    // through a Provider of this type.
    return Preconditions.checkNotNull(instance.provideRateBaseRules(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
