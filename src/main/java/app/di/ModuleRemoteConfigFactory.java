/*
 * Supplies a RemoteConfig from AppModule.provideRemoteConfig, a method with no parameters, so the
 * factory keeps only the module. get() hands off to provideProxy and then provideChecked, where a
 * null from the module raises NullPointerException with the fixed message.
 */
package app.di;

import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;

public final class ModuleRemoteConfigFactory implements javax.inject.Provider<RemoteConfig> {
    private final AppModule module;

    public ModuleRemoteConfigFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleRemoteConfigFactory create(AppModule module) {
        return new ModuleRemoteConfigFactory(module);
    }

    public static RemoteConfig provideProxy(AppModule instance) {
        return ModuleRemoteConfigFactory.provideChecked(instance);
    }

    public static RemoteConfig provideChecked(AppModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public RemoteConfig get() {
        return provideProxy(module);
    }
}
