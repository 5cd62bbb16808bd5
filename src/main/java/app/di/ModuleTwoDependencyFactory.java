/*
 * Builds SlotSpinTimer objects by passing a SlotSpinState and a PrefsStorageManager to
 * AppModule.provideSlotSpinState. get() hands its stored providers to provideProxy, which resolves
 * them and calls provideChecked, where a null result raises NullPointerException.
 */
package app.di;

import app.prefs2.PrefsStorageManager;
import slots.SlotSpinState;
import app.timer2.SlotSpinTimer;

public final class ModuleTwoDependencyFactory implements javax.inject.Provider<SlotSpinTimer> {
    private final AppModule module;
    /**
     * Supplies the first argument; because Java evaluates arguments left to right it is always
     * resolved before dataProvider2, and if it throws, the PrefsStorageManager is never requested.
     */
    private final javax.inject.Provider<SlotSpinState> dataProvider;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider2;

    public ModuleTwoDependencyFactory(AppModule module, javax.inject.Provider<SlotSpinState> dataProvider,
                                      javax.inject.Provider<PrefsStorageManager> dataProvider2) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
    }

    public static ModuleTwoDependencyFactory create(AppModule module, javax.inject.Provider<SlotSpinState> dataProvider,
                                                    javax.inject.Provider<PrefsStorageManager> dataProvider2) {
        return new ModuleTwoDependencyFactory(module, dataProvider, dataProvider2);
    }

    public static SlotSpinTimer provideProxy(AppModule instance, javax.inject.Provider<SlotSpinState> dataProvider,
                                             javax.inject.Provider<PrefsStorageManager> dataProvider2) {
        return ModuleTwoDependencyFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get());
    }

    public static SlotSpinTimer provideChecked(AppModule instance, SlotSpinState data, PrefsStorageManager data2) {
        // A non-null result is returned as is; with no caching, each call builds through the
        // module again.
        return dagger.internal.Preconditions.checkNotNull(instance.provideSlotSpinState(data, data2), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SlotSpinTimer get() {
        return provideProxy(module, dataProvider, dataProvider2);
    }
}
