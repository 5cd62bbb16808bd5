/*
 * Builds the CounterApi by passing the resolved PrefsStorageManager to
 * AppModule.provideSpinTicketCounter. get passes the stored module and provider to provideProxy.
 * provideProxy calls the provider's get and forwards the result to provideChecked, which calls the
 * module and throws NullPointerException if it returns null.
 */
package app.di;

import app.counter.CounterApi;
import app.prefs2.PrefsStorageManager;

/**
 * Supplies the spin-ticket counter from AppModule.provideSpinTicketCounter.
 */
public final class ModuleTimerFactory implements javax.inject.Provider<CounterApi> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public ModuleTimerFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleTimerFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new ModuleTimerFactory(module, dataProvider);
    }

    public static CounterApi provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return ModuleTimerFactory.provideChecked(instance, dataProvider.get());
    }

    public static CounterApi provideChecked(AppModule instance, PrefsStorageManager data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideSpinTicketCounter(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CounterApi get() {
        // Nothing is cached here: each get resolves the storage provider and calls the module
        // method again.
        return provideProxy(module, dataProvider);
    }
}
