/*
 * Yields GroupManager objects from AppModule.provideEmptyCache, which takes no inputs. get() runs
 * provideProxy, then provideChecked, where a null return raises NullPointerException; nothing is
 * cached, so each get() reaches the module again.
 */
package app.di;

import app.group.GroupManager;

public final class ModuleRootFactory implements javax.inject.Provider<GroupManager> {
    private final AppModule module;

    public ModuleRootFactory(AppModule module) {
        this.module = module;
    }

    public static ModuleRootFactory create(AppModule module) {
        return new ModuleRootFactory(module);
    }

    public static GroupManager provideProxy(AppModule instance) {
        return ModuleRootFactory.provideChecked(instance);
    }

    public static GroupManager provideChecked(AppModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideEmptyCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GroupManager get() {
        return provideProxy(module);
    }
}
