/*
 * Provider of the AppInForegroundTracker: get() goes through provideProxy and provideChecked to
 * AppModule.provideAppInForegroundTracker, which takes no dependencies.
 */
package app.di;

import lifecycle.AppInForegroundTracker;

/**
 * Supplies the tracker of the app being in the foreground from AppModule.provideAppInForegroundTracker.
 */
public final class ModuleMoneyFactory implements javax.inject.Provider<AppInForegroundTracker> {
    private final AppModule module;

    public ModuleMoneyFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleMoneyFactory create(AppModule module) {
        return new ModuleMoneyFactory(module);
    }

    public static AppInForegroundTracker provideProxy(AppModule instance) {
        return ModuleMoneyFactory.provideChecked(instance);
    }

    public static AppInForegroundTracker provideChecked(AppModule instance) {
        // The module constructs a new tracker on every call, so callers that must see the same
        // foreground state need one cached instance.
        return dagger.internal.Preconditions.checkNotNull(instance.provideAppInForegroundTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppInForegroundTracker get() {
        return provideProxy(module);
    }
}
