/*
 * Provider of SlotSpinState: each get() resolves the PrefsStorageManager and calls
 * AppModule.provideSlotSpinHolder, which builds the state over SlotSpinHolderRepoImpl on the
 * slot-spin prefs.
 */
package app.di;

import app.prefs2.PrefsStorageManager;
import slots.SlotSpinState;

/**
 * Supplies the slot spin holder from AppModule.provideSlotSpinHolder.
 */
public final class ModuleProfileFactory implements javax.inject.Provider<SlotSpinState> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public ModuleProfileFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleProfileFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new ModuleProfileFactory(module, dataProvider);
    }

    public static SlotSpinState provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        // The prefs manager is fetched on every call; the factory stores only the module and the
        // provider.
        return ModuleProfileFactory.provideChecked(instance, dataProvider.get());
    }

    public static SlotSpinState provideChecked(AppModule instance, PrefsStorageManager data) {
        // The module method is provideSlotSpinHolder, not provideSlotSpinState; the latter builds
        // the SlotSpinTimer that consumes this state. Each call here creates a new SlotSpinState.
        return dagger.internal.Preconditions.checkNotNull(instance.provideSlotSpinHolder(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SlotSpinState get() {
        return provideProxy(module, dataProvider);
    }
}
