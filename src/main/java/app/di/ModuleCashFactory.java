/*
 * Provider of the SessionTracker: each get() takes the PrefsStorageManager from dataProvider and
 * calls AppModule.provideSessionTracker with it, failing fast if the module returned null.
 */
package app.di;

import app.prefs2.PrefsStorageManager;
import app.session.SessionTracker;

/**
 * Supplies the SessionTracker over the session prefs from AppModule.provideSessionTracker.
 */
public final class ModuleCashFactory implements javax.inject.Provider<SessionTracker> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public ModuleCashFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleCashFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new ModuleCashFactory(module, dataProvider);
    }

    public static SessionTracker provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return ModuleCashFactory.provideChecked(instance, dataProvider.get());
    }

    public static SessionTracker provideChecked(AppModule instance, PrefsStorageManager data) {
        // The module builds a fresh SessionTrackerImpl over a fresh SessionTimeStorage per call,
        // so two get() calls give two distinct trackers; sharing one needs caching outside this
        // class.
        return dagger.internal.Preconditions.checkNotNull(instance.provideSessionTracker(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SessionTracker get() {
        return provideProxy(module, dataProvider);
    }
}
