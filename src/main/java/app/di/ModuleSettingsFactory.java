/*
 * Provider of the Application: get() returns the Application that AppModule received at
 * construction, checked for null.
 */
package app.di;

import android.app.Application;

/**
 * Supplies the Application from AppModule.provideApplication.
 */
public final class ModuleSettingsFactory implements javax.inject.Provider<Application> {
    private final AppModule module;

    public ModuleSettingsFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleSettingsFactory create(AppModule module) {
        return new ModuleSettingsFactory(module);
    }

    public static Application provideProxy(AppModule instance) {
        return ModuleSettingsFactory.provideChecked(instance);
    }

    public static Application provideChecked(AppModule instance) {
        // The same object comes back on every call; it is the one AppModule also hands to the
        // prefs manager and the avatar helpers.
        return dagger.internal.Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Application get() {
        return provideProxy(module);
    }
}
