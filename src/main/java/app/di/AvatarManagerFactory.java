/*
 * Yields AvatarManager objects built by AppModule.provideProfileModel from a PrefsStorageManager.
 * Each get() asks dataProvider for a value at that moment, so whether the PrefsStorageManager is
 * shared is decided by that provider, not here.
 */
package app.di;

import app.avatar.AvatarManager;
import app.prefs2.PrefsStorageManager;

public final class AvatarManagerFactory implements javax.inject.Provider<AvatarManager> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public AvatarManagerFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static AvatarManagerFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new AvatarManagerFactory(module, dataProvider);
    }

    public static AvatarManager provideProxy(AppModule instance,
                                             javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return AvatarManagerFactory.provideChecked(instance, dataProvider.get());
    }

    /**
     * Takes an already-resolved PrefsStorageManager, so a caller that holds one can skip the
     * provider; a null from provideProfileModel throws NullPointerException with the given
     * message.
     */
    public static AvatarManager provideChecked(AppModule instance, PrefsStorageManager data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideProfileModel(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AvatarManager get() {
        return provideProxy(module, dataProvider);
    }
}
