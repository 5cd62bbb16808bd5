/*
 * Supplies a BillingEngine built by ActivityModule.provideBillingEngine from a
 * PrefsStorageManager. get() pulls the PrefsStorageManager from its Provider at call time, passes
 * it to the module and rejects a null engine, so each call builds from whatever that Provider
 * returns at that moment.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs2.PrefsStorageManager;
import app.billing.BillingEngine;

public final class BillingEngineProvider implements Provider<BillingEngine> {
  private final ActivityModule module;

  /**
   * Despite the generic name, this yields the PrefsStorageManager handed to the module.
   */
  private final Provider<PrefsStorageManager> dependencyProvider;

  public BillingEngineProvider(ActivityModule module, Provider<PrefsStorageManager> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public BillingEngine get() {
    return provideBillingEngine(module, dependencyProvider);
  }

  public static BillingEngineProvider create(ActivityModule module,
      Provider<PrefsStorageManager> dependencyProvider) {
    return new BillingEngineProvider(module, dependencyProvider);
  }

  public static BillingEngine provideBillingEngine(ActivityModule instance,
      Provider<PrefsStorageManager> dependencyProvider) {
    return provideBillingEngineChecked(instance, dependencyProvider.get());
  }

  public static BillingEngine provideBillingEngineChecked(ActivityModule instance,
      PrefsStorageManager dependency) {
    // A null engine from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideBillingEngine(dependency), "Cannot return null from a non-@Nullable @Provides method");
  }
}
