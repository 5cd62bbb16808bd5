/*
 * Builds LevelManager objects via AppModule.provideLevelManager from a PrefsStorageManager and a
 * MoneyGranter. get() passes both stored providers to provideProxy, which resolves them and
 * forwards the values to provideChecked for the null check.
 */
package app.di;

import app.level.LevelManager;
import app.prefs2.PrefsStorageManager;
import app.reward.MoneyGranter;

public final class LevelManagerFactory implements javax.inject.Provider<LevelManager> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;
    private final javax.inject.Provider<MoneyGranter> dataProvider2;

    public LevelManagerFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider,
                               javax.inject.Provider<MoneyGranter> dataProvider2) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
    }

    public static LevelManagerFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider,
                                             javax.inject.Provider<MoneyGranter> dataProvider2) {
        return new LevelManagerFactory(module, dataProvider, dataProvider2);
    }

    /**
     * Java evaluates arguments left to right, so the PrefsStorageManager is fetched before the
     * MoneyGranter; if the first get() throws, the MoneyGranter provider is never asked.
     */
    public static LevelManager provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider,
                                            javax.inject.Provider<MoneyGranter> dataProvider2) {
        return LevelManagerFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get());
    }

    public static LevelManager provideChecked(AppModule instance, PrefsStorageManager data,
                                              MoneyGranter data2) {
        // A null LevelManager from the module becomes a NullPointerException here instead of
        // reaching the caller.
        return dagger.internal.Preconditions.checkNotNull(instance.provideLevelManager(data, data2), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LevelManager get() {
        return provideProxy(module, dataProvider, dataProvider2);
    }
}
