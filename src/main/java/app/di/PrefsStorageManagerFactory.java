/*
 * Supplies PrefsStorageManager objects from AppModule.providePrefsStorageManager, which takes no
 * inputs, so this factory holds only the module. Many factories here take a Provider of
 * PrefsStorageManager; this class does not cache, so whether they share one instance depends on
 * how its provider is scoped.
 */
package app.di;

import app.prefs2.PrefsStorageManager;

public final class PrefsStorageManagerFactory implements javax.inject.Provider<PrefsStorageManager> {
    private final AppModule module;

    public PrefsStorageManagerFactory(AppModule module) {
        this.module = module;
    }

    public static PrefsStorageManagerFactory create(AppModule module) {
        return new PrefsStorageManagerFactory(module);
    }

    public static PrefsStorageManager provideProxy(AppModule instance) {
        return PrefsStorageManagerFactory.provideChecked(instance);
    }

    public static PrefsStorageManager provideChecked(AppModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.providePrefsStorageManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PrefsStorageManager get() {
        return provideProxy(module);
    }
}
