/*
 * Supplies FlagListener objects by calling AppModule.getFirebaseSettings, which takes no further
 * inputs. get() goes through provideProxy to provideChecked, which throws NullPointerException
 * when the module returns null.
 */
package app.di;

import app.flags.FlagListener;

public final class ModuleOnlyFactory implements javax.inject.Provider<FlagListener> {
    /**
     * The only state needed, since the module method takes no arguments.
     */
    private final AppModule module;

    public ModuleOnlyFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleOnlyFactory create(AppModule module) {
        return new ModuleOnlyFactory(module);
    }

    public static FlagListener provideProxy(AppModule instance) {
        return ModuleOnlyFactory.provideChecked(instance);
    }

    public static FlagListener provideChecked(AppModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.getFirebaseSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FlagListener get() {
        return provideProxy(module);
    }
}
