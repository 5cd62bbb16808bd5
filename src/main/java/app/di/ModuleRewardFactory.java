package app.di;

import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import repository.ProfileRepository;

/**
 * Supplies the player-info sender from AppModule.provideProfileRepository.
 */
public final class ModuleRewardFactory implements javax.inject.Provider<ProfileRepository> {
    private final AppModule module;
    private final javax.inject.Provider<RemoteConfig> dataProvider;

    public ModuleRewardFactory(AppModule module, javax.inject.Provider<RemoteConfig> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleRewardFactory create(AppModule module, javax.inject.Provider<RemoteConfig> dataProvider) {
        return new ModuleRewardFactory(module, dataProvider);
    }

    public static ProfileRepository provideProxy(AppModule instance, javax.inject.Provider<RemoteConfig> dataProvider) {
        return ModuleRewardFactory.provideChecked(instance, dataProvider.get());
    }

    public static ProfileRepository provideChecked(AppModule instance, RemoteConfig data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideProfileRepository(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ProfileRepository get() {
        return provideProxy(module, dataProvider);
    }
}
