/*
 * Resolution goes from get() to provideProxy to provideChecked: the first stage supplies the
 * stored module and six providers, the second turns each provider into a value, and the third
 * calls the module and rejects a null result with a NullPointerException. Nothing is cached, so
 * every get() runs a full resolution of all six inputs and a new call into the module.
 */
package app.di;

import app.avatar.AvatarManager;
import app.chips.MoneyHolder;
import app.level.LevelManager;
import app.media.Playback;
import app.serverdata.ServerInfoSender;
import domain.PlayerInfoSender;
import lifecycle.AppInForegroundTracker;

/**
 * Supplies a ServerInfoSender through AppModule.provideProfileManager, which takes six dependencies:
 * repository, settings, money, level, avatar and playback.
 */
public final class ModuleSixDependencyFactory implements javax.inject.Provider<ServerInfoSender> {
    private final AppModule module;
    /**
     * Each of the six provider fields feeds the parameter of provideProfileManager at the same
     * position; since the six types all differ, passing them in the wrong order fails to compile
     * rather than silently mixing inputs.
     */
    private final javax.inject.Provider<PlayerInfoSender> dataProvider;
    private final javax.inject.Provider<AppInForegroundTracker> dataProvider2;
    private final javax.inject.Provider<MoneyHolder> dataProvider3;
    /**
     * If this is a LevelManagerFactory, its LevelManager is built from a MoneyGranter that
     * MoneyGranterFactory makes from a MoneyHolder; whether that is the same MoneyHolder
     * dataProvider3 returns depends on how the providers are wired and scoped, not on this class.
     */
    private final javax.inject.Provider<LevelManager> dataProvider4;
    private final javax.inject.Provider<AvatarManager> dataProvider5;
    private final javax.inject.Provider<Playback> dataProvider6;

    public ModuleSixDependencyFactory(AppModule module, javax.inject.Provider<PlayerInfoSender> dataProvider,
                                      javax.inject.Provider<AppInForegroundTracker> dataProvider2,
                                      javax.inject.Provider<MoneyHolder> dataProvider3, javax.inject.Provider<LevelManager> dataProvider4,
                                      javax.inject.Provider<AvatarManager> dataProvider5,
                                      javax.inject.Provider<Playback> dataProvider6) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
        this.dataProvider3 = dataProvider3;
        this.dataProvider4 = dataProvider4;
        this.dataProvider5 = dataProvider5;
        this.dataProvider6 = dataProvider6;
    }

    /**
     * No checks happen here; a null provider is stored as given and only fails with a
     * NullPointerException when get() calls it.
     */
    public static ModuleSixDependencyFactory create(AppModule module,
                                                    javax.inject.Provider<PlayerInfoSender> dataProvider,
                                                    javax.inject.Provider<AppInForegroundTracker> dataProvider2,
                                                    javax.inject.Provider<MoneyHolder> dataProvider3,
                                                    javax.inject.Provider<LevelManager> dataProvider4,
                                                    javax.inject.Provider<AvatarManager> dataProvider5, javax.inject.Provider<Playback> dataProvider6) {
        return new ModuleSixDependencyFactory(module, dataProvider, dataProvider2, dataProvider3, dataProvider4, dataProvider5, dataProvider6);
    }

    public static ServerInfoSender provideProxy(AppModule instance, javax.inject.Provider<PlayerInfoSender> dataProvider,
                                              javax.inject.Provider<AppInForegroundTracker> dataProvider2,
                                              javax.inject.Provider<MoneyHolder> dataProvider3, javax.inject.Provider<LevelManager> dataProvider4,
                                              javax.inject.Provider<AvatarManager> dataProvider5, javax.inject.Provider<Playback> dataProvider6) {
        // All six dependencies are fetched on every get(), in parameter order from
        // PlayerInfoSender to Playback. If one get() throws, the later ones are not requested and
        // no ServerInfoSender is built.
        return ModuleSixDependencyFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get(), dataProvider3.get(), dataProvider4.get(), dataProvider5.get(), dataProvider6.get());
    }

    /**
     * Takes resolved values, letting a caller that already holds all six skip the providers; their
     * order must match provideProfileManager's parameters.
     */
    public static ServerInfoSender provideChecked(AppModule instance, PlayerInfoSender data,
                                                AppInForegroundTracker data2, MoneyHolder data3, LevelManager data4,
                                                AvatarManager data5, Playback data6) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideProfileManager(data, data2, data3, data4, data5, data6), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ServerInfoSender get() {
        // The instance path passes its own fields to the static method, so both paths share one
        // implementation.
        return provideProxy(module, dataProvider, dataProvider2, dataProvider3, dataProvider4, dataProvider5, dataProvider6);
    }
}
