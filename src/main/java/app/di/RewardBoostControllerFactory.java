/*
 * Builds RewardBoostController objects by passing a MoneyGranter from dataProvider to
 * AppModule.provideRewardCalculator. Each get() resolves the MoneyGranter anew, then
 * provideChecked calls the module and throws NullPointerException on a null result.
 */
package app.di;

import app.reward.MoneyGranter;
import rewards.RewardBoostController;

public final class RewardBoostControllerFactory implements javax.inject.Provider<RewardBoostController> {
    private final AppModule module;
    /**
     * If this is a MoneyGranterFactory, resolving it first resolves a MoneyHolder, so one get()
     * here can walk the chain from MoneyHolder to MoneyGranter to RewardBoostController.
     */
    private final javax.inject.Provider<MoneyGranter> dataProvider;

    public RewardBoostControllerFactory(AppModule module, javax.inject.Provider<MoneyGranter> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static RewardBoostControllerFactory create(AppModule module, javax.inject.Provider<MoneyGranter> dataProvider) {
        return new RewardBoostControllerFactory(module, dataProvider);
    }

    public static RewardBoostController provideProxy(AppModule instance, javax.inject.Provider<MoneyGranter> dataProvider) {
        return RewardBoostControllerFactory.provideChecked(instance, dataProvider.get());
    }

    public static RewardBoostController provideChecked(AppModule instance,
                                                       MoneyGranter data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideRewardCalculator(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RewardBoostController get() {
        return provideProxy(module, dataProvider);
    }
}
