/*
 * Provider of the TallaRenModel: get() reads a MoneyHolder and a RewardedVideoModel from its two
 * providers and passes them to AppModule.provideTallaRenModel, which builds a
 * RewardedVideoController.
 */
package app.di;

import app.ads.timing.RewardedVideoModel;
import app.chips.MoneyHolder;
import app.reward2.TallaRenModel;

/**
 * Supplies the free-chips video model from AppModule.provideTallaRenModel.
 */
public final class ModuleConfigFactory implements javax.inject.Provider<TallaRenModel> {
    private final AppModule module;
    private final javax.inject.Provider<MoneyHolder> dataProvider;
    /**
     * dataProvider supplies the MoneyHolder and dataProvider2 the RewardedVideoModel; the
     * numbering follows the parameters of provideTallaRenModel, not those of the controller.
     */
    private final javax.inject.Provider<RewardedVideoModel> dataProvider2;

    public ModuleConfigFactory(AppModule module, javax.inject.Provider<MoneyHolder> dataProvider, javax.inject.Provider<RewardedVideoModel> dataProvider2) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
    }

    public static ModuleConfigFactory create(AppModule module, javax.inject.Provider<MoneyHolder> dataProvider, javax.inject.Provider<RewardedVideoModel> dataProvider2) {
        return new ModuleConfigFactory(module, dataProvider, dataProvider2);
    }

    public static TallaRenModel provideProxy(AppModule instance, javax.inject.Provider<MoneyHolder> dataProvider, javax.inject.Provider<RewardedVideoModel> dataProvider2) {
        return ModuleConfigFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get());
    }

    public static TallaRenModel provideChecked(AppModule instance, MoneyHolder data, RewardedVideoModel data2) {
        // The module swaps the order: RewardedVideoController receives the video model first and
        // the money holder second, so changing either signature means keeping both in step.
        return dagger.internal.Preconditions.checkNotNull(instance.provideTallaRenModel(data, data2), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TallaRenModel get() {
        return provideProxy(module, dataProvider, dataProvider2);
    }
}
