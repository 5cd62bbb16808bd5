/*
 * Supplies a RateStateRepository created by ActivityModule.provideRateModelRepository from a
 * PrefsStorageManager. get() resolves the storage Provider, passes the value to the module and
 * rejects a null repository, keeping no instance between calls.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs2.PrefsStorageManager;
import app.rating.RateStateRepository;

public final class RateStateRepositoryProvider implements Provider<RateStateRepository> {
  private final ActivityModule module;

  private final Provider<PrefsStorageManager> prefsStorageManagerProvider;

  public RateStateRepositoryProvider(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider) {
    this.module = module;
    this.prefsStorageManagerProvider = prefsStorageManagerProvider;
  }

  @Override
  public RateStateRepository get() {
    return provideRateStateRepository(module, prefsStorageManagerProvider);
  }

  public static RateStateRepositoryProvider create(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider) {
    return new RateStateRepositoryProvider(module, prefsStorageManagerProvider);
  }

  public static RateStateRepository provideRateStateRepository(ActivityModule instance,
      Provider<PrefsStorageManager> prefsStorageManagerProvider) {
    // The storage Provider is asked once per get(), right before the module call.
    return provideRateStateRepositoryChecked(instance, prefsStorageManagerProvider.get());
  }

  public static RateStateRepository provideRateStateRepositoryChecked(ActivityModule instance,
      PrefsStorageManager prefsStorageManager) {
    // provideRateModelRepository builds the repository here; a null return raises
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideRateModelRepository(prefsStorageManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
