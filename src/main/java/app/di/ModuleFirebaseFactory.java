/*
 * Provider of the ShowScheduler: each get() takes a RewardedVideoModel from dataProvider and
 * passes it to AppModule.provideShowScheduler, which wraps it in a new ShowScheduler.
 */
package app.di;

import app.ads.timing.RewardedVideoModel;
import app.ads.timing.ShowScheduler;

/**
 * Supplies the rewarded-video show scheduler from AppModule.provideShowScheduler.
 */
public final class ModuleFirebaseFactory implements javax.inject.Provider<ShowScheduler> {
    private final AppModule module;
    private final javax.inject.Provider<RewardedVideoModel> dataProvider;

    public ModuleFirebaseFactory(AppModule module, javax.inject.Provider<RewardedVideoModel> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleFirebaseFactory create(AppModule module, javax.inject.Provider<RewardedVideoModel> dataProvider) {
        return new ModuleFirebaseFactory(module, dataProvider);
    }

    public static ShowScheduler provideProxy(AppModule instance, javax.inject.Provider<RewardedVideoModel> dataProvider) {
        // The model is pulled anew on every call; nothing is kept between calls.
        return ModuleFirebaseFactory.provideChecked(instance, dataProvider.get());
    }

    public static ShowScheduler provideChecked(AppModule instance, RewardedVideoModel data) {
        // The scheduler and the TallaRenModel controller each get their model from a
        // RewardedVideoModel provider, so they share show history only if that provider returns
        // one instance.
        return dagger.internal.Preconditions.checkNotNull(instance.provideShowScheduler(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ShowScheduler get() {
        return provideProxy(module, dataProvider);
    }
}
