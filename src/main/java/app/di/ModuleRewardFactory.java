/*
 * Provider of the PlayerInfoSender: get() takes the RemoteConfig from dataProvider and calls
 * AppModule.provideProfileRepository, which wraps it in a new RemotePlayerInfoService.
 */
package app.di;

import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import domain.PlayerInfoSender;

/**
 * Supplies the player-info sender from AppModule.provideProfileRepository.
 */
public final class ModuleRewardFactory implements javax.inject.Provider<PlayerInfoSender> {
    private final AppModule module;
    private final javax.inject.Provider<RemoteConfig> dataProvider;

    public ModuleRewardFactory(AppModule module, javax.inject.Provider<RemoteConfig> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleRewardFactory create(AppModule module, javax.inject.Provider<RemoteConfig> dataProvider) {
        return new ModuleRewardFactory(module, dataProvider);
    }

    public static PlayerInfoSender provideProxy(AppModule instance, javax.inject.Provider<RemoteConfig> dataProvider) {
        return ModuleRewardFactory.provideChecked(instance, dataProvider.get());
    }

    public static PlayerInfoSender provideChecked(AppModule instance, RemoteConfig data) {
        // The sender is what provideProfileManager hands to ServerInfoSender along with the
        // foreground tracker; each call here yields a separate service over whatever RemoteConfig
        // dataProvider returns.
        return dagger.internal.Preconditions.checkNotNull(instance.provideProfileRepository(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PlayerInfoSender get() {
        return provideProxy(module, dataProvider);
    }
}
