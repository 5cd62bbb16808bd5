/*
 * Provider of the RewardedVideoModel: on each get() it fetches the PrefsStorageManager from its
 * provider and hands it to AppModule.provideRewardedVideoModel. It holds no instance, so repeated
 * calls go back to the module every time.
 */
package app.di;

import app.ads.timing.RewardedVideoModel;
import app.prefs2.PrefsStorageManager;

/**
 * Supplies the rewarded-video show history from AppModule.provideRewardedVideoModel.
 */
public final class ModuleBillingFactory implements javax.inject.Provider<RewardedVideoModel> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public ModuleBillingFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleBillingFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new ModuleBillingFactory(module, dataProvider);
    }

    public static RewardedVideoModel provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        // The prefs are pulled here on every call, so constructing the factory never calls
        // dataProvider.
        return ModuleBillingFactory.provideChecked(instance, dataProvider.get());
    }

    public static RewardedVideoModel provideChecked(AppModule instance, PrefsStorageManager data) {
        // Each call builds a new ShowHistory over a new RewardedVideoRepoImpl; a null result would
        // throw NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(instance.provideRewardedVideoModel(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RewardedVideoModel get() {
        return provideProxy(module, dataProvider);
    }
}
