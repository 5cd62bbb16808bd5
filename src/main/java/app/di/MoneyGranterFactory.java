/*
 * Turns a MoneyHolder into a MoneyGranter through AppModule.provideRewardModel. get() routes
 * through provideProxy, which resolves the MoneyHolder at call time, to provideChecked, which
 * throws NullPointerException if the module returns null.
 */
package app.di;

import app.chips.MoneyHolder;
import app.reward.MoneyGranter;

public final class MoneyGranterFactory implements javax.inject.Provider<MoneyGranter> {
    private final AppModule module;
    /**
     * If this is a MoneyHolderFactory, resolving it first resolves a PrefsStorageManager, so one
     * get() here can reach further providers before the granter is built.
     */
    private final javax.inject.Provider<MoneyHolder> dataProvider;

    public MoneyGranterFactory(AppModule module, javax.inject.Provider<MoneyHolder> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static MoneyGranterFactory create(AppModule module, javax.inject.Provider<MoneyHolder> dataProvider) {
        return new MoneyGranterFactory(module, dataProvider);
    }

    public static MoneyGranter provideProxy(AppModule instance, javax.inject.Provider<MoneyHolder> dataProvider) {
        return MoneyGranterFactory.provideChecked(instance, dataProvider.get());
    }

    public static MoneyGranter provideChecked(AppModule instance, MoneyHolder data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideRewardModel(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MoneyGranter get() {
        return provideProxy(module, dataProvider);
    }
}
