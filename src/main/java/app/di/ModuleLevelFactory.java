/*
 * Provider of the Playback statistics tracker: get() pulls the prefs manager, the MoneyHolder and
 * the InternetChecker from three providers and passes them to AppModule.providePlayback. The
 * module wraps the statistics prefs in StatisticsManagerRepoImpl and builds a new StatsTracker
 * around them each time.
 */
package app.di;

import app.ads.InternetChecker;
import app.chips.MoneyHolder;
import app.media.Playback;
import app.prefs2.PrefsStorageManager;

/**
 * Supplies the statistics tracker from AppModule.providePlayback.
 */
public final class ModuleLevelFactory implements javax.inject.Provider<Playback> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;
    private final javax.inject.Provider<MoneyHolder> dataProvider2;
    /**
     * The numbered providers map to the parameters of providePlayback in order: dataProvider the
     * prefs, dataProvider2 the money holder, dataProvider3 the internet checker.
     */
    private final javax.inject.Provider<InternetChecker> dataProvider3;

    public ModuleLevelFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider, javax.inject.Provider<MoneyHolder> dataProvider2, javax.inject.Provider<InternetChecker> dataProvider3) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
        this.dataProvider3 = dataProvider3;
    }

    public static ModuleLevelFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider, javax.inject.Provider<MoneyHolder> dataProvider2, javax.inject.Provider<InternetChecker> dataProvider3) {
        return new ModuleLevelFactory(module, dataProvider, dataProvider2, dataProvider3);
    }

    public static Playback provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider, javax.inject.Provider<MoneyHolder> dataProvider2, javax.inject.Provider<InternetChecker> dataProvider3) {
        // Java evaluates arguments left to right, so the providers are queried in that order; if
        // one throws, the later ones are not called and no tracker is built.
        return ModuleLevelFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get(), dataProvider3.get());
    }

    public static Playback provideChecked(AppModule instance, PrefsStorageManager data, MoneyHolder data2, InternetChecker data3) {
        return dagger.internal.Preconditions.checkNotNull(instance.providePlayback(data, data2, data3), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Playback get() {
        return provideProxy(module, dataProvider, dataProvider2, dataProvider3);
    }
}
