/*
 * Provider of the ConsentModel: get() passes the held AppModule through provideProxy to
 * provideChecked, which returns whatever the module was constructed with.
 */
package app.di;

import app.consent.ConsentModel;

/**
 * Supplies the ConsentModel from AppModule.provideConsentModel.
 */
public final class ModuleAppFactory implements javax.inject.Provider<ConsentModel> {
    private final AppModule module;

    public ModuleAppFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleAppFactory create(AppModule module) {
        return new ModuleAppFactory(module);
    }

    public static ConsentModel provideProxy(AppModule instance) {
        return ModuleAppFactory.provideChecked(instance);
    }

    public static ConsentModel provideChecked(AppModule instance) {
        // Dagger's checkNotNull throws NullPointerException with this message on null; the module
        // returns its constructor argument, so every get() yields that same object.
        return dagger.internal.Preconditions.checkNotNull(instance.provideConsentModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConsentModel get() {
        return provideProxy(module);
    }
}
