/*
 * Yields GoldHolder objects from AppModule.provideRewardState, which receives a
 * PrefsStorageManager resolved from dataProvider at call time. Calls run from get() to
 * provideProxy to provideChecked, and the last step is where a null result turns into a
 * NullPointerException.
 */
package app.di;

import app.prefs2.PrefsStorageManager;
import wallet.GoldHolder;

public final class ModuleDependencyFactory implements javax.inject.Provider<GoldHolder> {
    private final AppModule module;
    /**
     * Queried anew on every get(); the factory never stores the PrefsStorageManager it returns.
     */
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public ModuleDependencyFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleDependencyFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new ModuleDependencyFactory(module, dataProvider);
    }

    public static GoldHolder provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return ModuleDependencyFactory.provideChecked(instance, dataProvider.get());
    }

    public static GoldHolder provideChecked(AppModule instance, PrefsStorageManager data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideRewardState(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GoldHolder get() {
        return provideProxy(module, dataProvider);
    }
}
