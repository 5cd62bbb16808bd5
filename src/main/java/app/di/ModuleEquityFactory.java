/*
 * Provider of the DebugTools sink: get() obtains the Application from its provider and calls
 * AppModule.provideDebugTools with it.
 */
package app.di;

import android.app.Application;
import app.debug.DebugTools;

/**
 * Supplies the DebugTools event sink from AppModule.provideDebugTools.
 */
public final class ModuleEquityFactory implements javax.inject.Provider<DebugTools> {
    private final AppModule module;
    private final javax.inject.Provider<Application> dataProvider;

    public ModuleEquityFactory(AppModule module, javax.inject.Provider<Application> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleEquityFactory create(AppModule module, javax.inject.Provider<Application> dataProvider) {
        return new ModuleEquityFactory(module, dataProvider);
    }

    public static DebugTools provideProxy(AppModule instance, javax.inject.Provider<Application> dataProvider) {
        // The Application provider is still called on each get(), before the module is asked.
        return ModuleEquityFactory.provideChecked(instance, dataProvider.get());
    }

    public static DebugTools provideChecked(AppModule instance, Application data) {
        // provideDebugTools returns the DebugTools object itself, so every get() yields that one
        // shared instance whatever Application is supplied, and the null check cannot fail for it.
        return dagger.internal.Preconditions.checkNotNull(instance.provideDebugTools(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DebugTools get() {
        return provideProxy(module, dataProvider);
    }
}
