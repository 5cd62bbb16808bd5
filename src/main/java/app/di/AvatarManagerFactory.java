package app.di;

import app.avatar.AvatarManager;
import app.prefs2.PrefsStorageManager;

/**
 * Supplies an AvatarManager via AppModule.provideProfileModel, depending on PrefsStorageManager.
 */
public final class AvatarManagerFactory implements la.a_2<AvatarManager> {
    private final AppModule module;
    private final la.a_2<PrefsStorageManager> dataProvider;

    public AvatarManagerFactory(AppModule module, la.a_2<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static AvatarManagerFactory create(AppModule module, la.a_2<PrefsStorageManager> dataProvider) {
        return new AvatarManagerFactory(module, dataProvider);
    }

    public static AvatarManager provideProxy(AppModule instance,
                                             la.a_2<PrefsStorageManager> dataProvider) {
        // PrefsStorageManager is requested on each get(), and an exception from that supplier
        // propagates before the module method is called.
        return AvatarManagerFactory.provideChecked(instance, dataProvider.get());
    }

    public static AvatarManager provideChecked(AppModule instance, PrefsStorageManager data) {
        return ga.b_2.b(instance.provideProfileModel(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AvatarManager get() {
        return provideProxy(module, dataProvider);
    }
}
