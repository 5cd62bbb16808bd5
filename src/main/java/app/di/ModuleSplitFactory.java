/*
 * Provider of the ChallengesManager: get() pulls a MoneyGranter, a LevelManager and the prefs
 * manager from three providers and calls AppModule.provideChallengesManager. The module builds a
 * ChallengesRepo over the challenges prefs and constructs a new manager on each call.
 */
package app.di;

import app.challenges.ChallengesManager;
import app.prefs2.PrefsStorageManager;
import app.reward.MoneyGranter;
import app.level.LevelManager;

/**
 * Supplies the ChallengesManager from AppModule.provideChallengesManager.
 */
public final class ModuleSplitFactory implements javax.inject.Provider<ChallengesManager> {
    private final AppModule module;
    private final javax.inject.Provider<MoneyGranter> dataProvider;
    private final javax.inject.Provider<LevelManager> dataProvider2;
    /**
     * The order here follows provideChallengesManager: granter, level manager, prefs;
     * ChallengesManager's own constructor instead takes repo, level manager, granter.
     */
    private final javax.inject.Provider<PrefsStorageManager> dataProvider3;

    public ModuleSplitFactory(AppModule module, javax.inject.Provider<MoneyGranter> dataProvider, javax.inject.Provider<LevelManager> dataProvider2, javax.inject.Provider<PrefsStorageManager> dataProvider3) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
        this.dataProvider3 = dataProvider3;
    }

    public static ModuleSplitFactory create(AppModule module, javax.inject.Provider<MoneyGranter> dataProvider, javax.inject.Provider<LevelManager> dataProvider2, javax.inject.Provider<PrefsStorageManager> dataProvider3) {
        return new ModuleSplitFactory(module, dataProvider, dataProvider2, dataProvider3);
    }

    public static ChallengesManager provideProxy(AppModule instance, javax.inject.Provider<MoneyGranter> dataProvider, javax.inject.Provider<LevelManager> dataProvider2, javax.inject.Provider<PrefsStorageManager> dataProvider3) {
        // Providers are queried left to right on each call. The LevelManager from the module is a
        // LevelStore that itself holds a MoneyGranter; the granter passed here reaches the manager
        // directly, and the two are separate objects unless the providers return shared ones.
        return ModuleSplitFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get(), dataProvider3.get());
    }

    public static ChallengesManager provideChecked(AppModule instance, MoneyGranter data, LevelManager data2, PrefsStorageManager data3) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideChallengesManager(data, data2, data3), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ChallengesManager get() {
        return provideProxy(module, dataProvider, dataProvider2, dataProvider3);
    }
}
