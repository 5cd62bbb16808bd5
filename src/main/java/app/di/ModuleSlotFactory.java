/*
 * Provider of the AdSaleManager: get() resolves a SessionTracker, the prefs manager, a Playback
 * and the RemoteConfig from four providers and passes them to AppModule.provideAdSaleManager. The
 * module builds a new InterstitialManager around them, with the ad prefs wrapped in a new
 * AdPrefsStore.
 */
package app.di;

import ads.AdSaleManager;
import app.media.Playback;
import app.prefs2.PrefsStorageManager;
import app.session.SessionTracker;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;

/**
 * Supplies the AdSaleManager that decides which ads are on from AppModule.provideAdSaleManager.
 */
public final class ModuleSlotFactory implements javax.inject.Provider<AdSaleManager> {
    private final AppModule module;
    private final javax.inject.Provider<SessionTracker> dataProvider;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider2;
    private final javax.inject.Provider<Playback> dataProvider3;
    /**
     * Numbered to match the parameter order of provideAdSaleManager: tracker, prefs, playback,
     * remote config.
     */
    private final javax.inject.Provider<RemoteConfig> dataProvider4;

    public ModuleSlotFactory(AppModule module, javax.inject.Provider<SessionTracker> dataProvider, javax.inject.Provider<PrefsStorageManager> dataProvider2, javax.inject.Provider<Playback> dataProvider3, javax.inject.Provider<RemoteConfig> dataProvider4) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
        this.dataProvider3 = dataProvider3;
        this.dataProvider4 = dataProvider4;
    }

    public static ModuleSlotFactory create(AppModule module, javax.inject.Provider<SessionTracker> dataProvider, javax.inject.Provider<PrefsStorageManager> dataProvider2, javax.inject.Provider<Playback> dataProvider3, javax.inject.Provider<RemoteConfig> dataProvider4) {
        return new ModuleSlotFactory(module, dataProvider, dataProvider2, dataProvider3, dataProvider4);
    }

    public static AdSaleManager provideProxy(AppModule instance, javax.inject.Provider<SessionTracker> dataProvider, javax.inject.Provider<PrefsStorageManager> dataProvider2, javax.inject.Provider<Playback> dataProvider3, javax.inject.Provider<RemoteConfig> dataProvider4) {
        // Arguments are evaluated left to right, so the four providers are queried in that order
        // on every call; nothing is kept between calls.
        return ModuleSlotFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get(), dataProvider3.get(), dataProvider4.get());
    }

    public static AdSaleManager provideChecked(AppModule instance, SessionTracker data, PrefsStorageManager data2, Playback data3, RemoteConfig data4) {
        // Because each call builds a fresh InterstitialManager, any state it holds in memory is
        // not shared between two get() results; AdPrefsStore instances over the same prefs manager
        // read the same adSaleManagerPrefs object.
        return dagger.internal.Preconditions.checkNotNull(instance.provideAdSaleManager(data, data2, data3, data4), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AdSaleManager get() {
        return provideProxy(module, dataProvider, dataProvider2, dataProvider3, dataProvider4);
    }
}
