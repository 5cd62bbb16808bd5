/*
 * Produces MoneyProvider objects by handing a MoneyHolder, resolved from dataProvider on each
 * request, to AppModule.provideMoneyWatcher. The result passes through provideChecked, which
 * throws NullPointerException when the module returns null.
 */
package app.di;

import app.chips.MoneyHolder;
import app.money.MoneyProvider;

public final class MoneyProviderFactory implements javax.inject.Provider<MoneyProvider> {
    private final AppModule module;
    private final javax.inject.Provider<MoneyHolder> dataProvider;

    public MoneyProviderFactory(AppModule module, javax.inject.Provider<MoneyHolder> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static MoneyProviderFactory create(AppModule module, javax.inject.Provider<MoneyHolder> dataProvider) {
        return new MoneyProviderFactory(module, dataProvider);
    }

    /**
     * A static form that needs no factory instance; the provider is asked exactly once per call,
     * and its value goes straight to provideChecked.
     */
    public static MoneyProvider provideProxy(AppModule instance, javax.inject.Provider<MoneyHolder> dataProvider) {
        return MoneyProviderFactory.provideChecked(instance, dataProvider.get());
    }

    public static MoneyProvider provideChecked(AppModule instance, MoneyHolder data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideMoneyWatcher(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MoneyProvider get() {
        return provideProxy(module, dataProvider);
    }
}
