/*
 * Supplies a RetentionChecker from ActivityModule.provideAdPrefs given a PrefsStorageManager.
 * get() resolves that Provider, calls the module and rejects a null result, storing nothing
 * between calls.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs2.PrefsStorageManager;
import retention.RetentionChecker;

public final class RetentionCheckerProvider implements Provider<RetentionChecker> {
  private final ActivityModule module;

  /**
   * Yields the PrefsStorageManager passed to provideAdPrefs.
   */
  private final Provider<PrefsStorageManager> dependencyProvider;

  public RetentionCheckerProvider(ActivityModule module, Provider<PrefsStorageManager> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public RetentionChecker get() {
    return provideRetentionChecker(module, dependencyProvider);
  }

  public static RetentionCheckerProvider create(ActivityModule module,
      Provider<PrefsStorageManager> dependencyProvider) {
    return new RetentionCheckerProvider(module, dependencyProvider);
  }

  public static RetentionChecker provideRetentionChecker(ActivityModule instance,
      Provider<PrefsStorageManager> dependencyProvider) {
    return provideRetentionCheckerChecked(instance, dependencyProvider.get());
  }

  public static RetentionChecker provideRetentionCheckerChecked(ActivityModule instance,
      PrefsStorageManager dependency) {
    // The module method provideAdPrefs is what returns the RetentionChecker here; checkNotNull
    // converts a null into NullPointerException.
    return Preconditions.checkNotNull(instance.provideAdPrefs(dependency), "Cannot return null from a non-@Nullable @Provides method");
  }
}
