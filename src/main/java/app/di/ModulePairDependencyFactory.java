/*
 * Resolution runs from get() through provideProxy, which pulls one value from each stored
 * provider, to provideChecked, which passes them to the module and rejects a null result with a
 * NullPointerException. No value is cached, so every get() resolves both inputs and calls the
 * module method again.
 */
package app.di;

import app.counter.CounterApi;
import app.prefs2.PrefsStorageManager;
import tickets.FreeSpinTicketGiver;

/**
 * Builds a FreeSpinTicketGiver via AppModule.provideCytaZaState from a CounterApi and a
 * PrefsStorageManager.
 */
public final class ModulePairDependencyFactory implements javax.inject.Provider<FreeSpinTicketGiver> {
    private final AppModule module;
    /**
     * Supplies the first argument, the CounterApi; its position matters because it is resolved
     * before dataProvider2.
     */
    private final javax.inject.Provider<CounterApi> dataProvider;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider2;

    public ModulePairDependencyFactory(AppModule module, javax.inject.Provider<CounterApi> dataProvider,
                                       javax.inject.Provider<PrefsStorageManager> dataProvider2) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
    }

    public static ModulePairDependencyFactory create(AppModule module, javax.inject.Provider<CounterApi> dataProvider,
                                                     javax.inject.Provider<PrefsStorageManager> dataProvider2) {
        return new ModulePairDependencyFactory(module, dataProvider, dataProvider2);
    }

    public static FreeSpinTicketGiver provideProxy(AppModule instance, javax.inject.Provider<CounterApi> dataProvider,
                                                   javax.inject.Provider<PrefsStorageManager> dataProvider2) {
        // Arguments are evaluated left to right, so the CounterApi is fetched first; an exception
        // from it means the PrefsStorageManager provider is never consulted.
        return ModulePairDependencyFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get());
    }

    public static FreeSpinTicketGiver provideChecked(AppModule instance, CounterApi data,
                                                     PrefsStorageManager data2) {
        // A non-null result is returned unchanged.
        return dagger.internal.Preconditions.checkNotNull(instance.provideCytaZaState(data, data2), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FreeSpinTicketGiver get() {
        return provideProxy(module, dataProvider, dataProvider2);
    }
}
