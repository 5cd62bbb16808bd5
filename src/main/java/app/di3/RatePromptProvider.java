/*
 * Supplies a RatePrompt from ActivityModule.provideRateDialog, built around a RateModel. get()
 * obtains that RateModel from its Provider on every call, then null-checks the result through the
 * checked step.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.rating.RateModel;
import app.rating3.RatePrompt;

public final class RatePromptProvider implements Provider<RatePrompt> {
  private final ActivityModule module;

  private final Provider<RateModel> rateModelProvider;

  public RatePromptProvider(ActivityModule module, Provider<RateModel> rateModelProvider) {
    this.module = module;
    this.rateModelProvider = rateModelProvider;
  }

  @Override
  public RatePrompt get() {
    return provideRatePrompt(module, rateModelProvider);
  }

  public static RatePromptProvider create(ActivityModule module,
      Provider<RateModel> rateModelProvider) {
    return new RatePromptProvider(module, rateModelProvider);
  }

  public static RatePrompt provideRatePrompt(ActivityModule instance,
      Provider<RateModel> rateModelProvider) {
    // Each prompt gets the RateModel its Provider returns at that moment.
    return provideRatePromptChecked(instance, rateModelProvider.get());
  }

  public static RatePrompt provideRatePromptChecked(ActivityModule instance, RateModel rateModel) {
    // provideRateDialog is the module source; a null RatePrompt throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideRateDialog(rateModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
