/*
 * Provider of the SplitTestScheme: get() reaches AppModule.provideSplitTestScheme, which
 * constructs a new scheme with no inputs.
 */
package app.di;

import app.abtest.SplitTestScheme;

/**
 * Supplies the SplitTestScheme, the list of split tests from AppModule.provideSplitTestScheme.
 */
public final class ModuleSpinFactory implements javax.inject.Provider<SplitTestScheme> {
    private final AppModule module;

    public ModuleSpinFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleSpinFactory create(AppModule module) {
        return new ModuleSpinFactory(module);
    }

    public static SplitTestScheme provideProxy(AppModule instance) {
        return ModuleSpinFactory.provideChecked(instance);
    }

    public static SplitTestScheme provideChecked(AppModule instance) {
        // provideSplitTestProvider gives the one scheme it receives to both layers of
        // SplitTestManager; each get() here makes a distinct scheme object.
        return dagger.internal.Preconditions.checkNotNull(instance.provideSplitTestScheme(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SplitTestScheme get() {
        return provideProxy(module);
    }
}
