/*
 * Creates MoneyHolder objects by passing a PrefsStorageManager from dataProvider to
 * AppModule.provideMoneyHolder. get(), provideProxy and provideChecked form one chain: resolve the
 * provider, call the module, reject null with NullPointerException.
 */
package app.di;

import app.chips.MoneyHolder;
import app.prefs2.PrefsStorageManager;

public final class MoneyHolderFactory implements javax.inject.Provider<MoneyHolder> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public MoneyHolderFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static MoneyHolderFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new MoneyHolderFactory(module, dataProvider);
    }

    /**
     * MoneyHolder is an input to MoneyGranterFactory, MoneyProviderFactory and
     * ModuleSixDependencyFactory; whether they share one instance depends on how the provider
     * handed to them is scoped and on provideMoneyHolder, not on this class.
     */
    public static MoneyHolder provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return MoneyHolderFactory.provideChecked(instance, dataProvider.get());
    }

    public static MoneyHolder provideChecked(AppModule instance, PrefsStorageManager data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideMoneyHolder(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MoneyHolder get() {
        return provideProxy(module, dataProvider);
    }
}
