/*
 * Produces a WheelHintStore by resolving the PrefsStorageManager provider and passing it to
 * ProfileModelFactory.createPrefsModel. The constructor and create only store the two references.
 */
package app.di2;

import app.prefs2.PrefsStorageManager;
import app.wheel.WheelHintStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the WheelHintStore from ProfileModelFactory.createPrefsModel.
 */
public final class PrefsModelFactory implements Provider<WheelHintStore> {
  private final ProfileModelFactory module;
  private final Provider<PrefsStorageManager> provider1;

  public PrefsModelFactory(ProfileModelFactory module, Provider<PrefsStorageManager> provider1) {
    this.module = module;
    this.provider1 = provider1;
  }

  public static PrefsModelFactory create(ProfileModelFactory module, Provider<PrefsStorageManager> provider1) {
    return new PrefsModelFactory(module, provider1);
  }

  @Override
  public WheelHintStore get() {
    // Each call resolves the storage again and throws NullPointerException if createPrefsModel
    // returns null.
    return Preconditions.checkNotNull(module.createPrefsModel(provider1.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
