/*
 * Produces LuckyWheelScreenRepo objects from AppModule.provideRewardPrefs, fed with a
 * PrefsStorageManager taken from dataProvider on each request. The factory keeps no cache, so
 * every get() reaches the module method again.
 */
package app.di;

import app.prefs2.PrefsStorageManager;
import spinwheel.LuckyWheelScreenRepo;

public final class LuckyWheelScreenRepoFactory implements javax.inject.Provider<LuckyWheelScreenRepo> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public LuckyWheelScreenRepoFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static LuckyWheelScreenRepoFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new LuckyWheelScreenRepoFactory(module, dataProvider);
    }

    /**
     * Static entry point for callers that have a provider but no factory instance; it resolves the
     * provider once and hands the value to provideChecked, which throws NullPointerException if
     * provideRewardPrefs returns null.
     */
    public static LuckyWheelScreenRepo provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return LuckyWheelScreenRepoFactory.provideChecked(instance, dataProvider.get());
    }

    public static LuckyWheelScreenRepo provideChecked(AppModule instance, PrefsStorageManager data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideRewardPrefs(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LuckyWheelScreenRepo get() {
        return provideProxy(module, dataProvider);
    }
}
