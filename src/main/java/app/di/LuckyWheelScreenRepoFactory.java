package app.di;

import app.prefs2.PrefsStorageManager;
import spinwheel.LuckyWheelScreenRepo;

/**
 * Supplies a LuckyWheelScreenRepo via AppModule.provideRewardPrefs, depending on
 * PrefsStorageManager alone.
 */
public final class LuckyWheelScreenRepoFactory implements la.a_2<LuckyWheelScreenRepo> {
    private final AppModule module;
    private final la.a_2<PrefsStorageManager> dataProvider;

    public LuckyWheelScreenRepoFactory(AppModule module, la.a_2<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static LuckyWheelScreenRepoFactory create(AppModule module, la.a_2<PrefsStorageManager> dataProvider) {
        return new LuckyWheelScreenRepoFactory(module, dataProvider);
    }

    public static LuckyWheelScreenRepo provideProxy(AppModule instance, la.a_2<PrefsStorageManager> dataProvider) {
        // The dependency is resolved at get() time, so construction never touches the
        // PrefsStorageManager supplier.
        return LuckyWheelScreenRepoFactory.provideChecked(instance, dataProvider.get());
    }

    public static LuckyWheelScreenRepo provideChecked(AppModule instance, PrefsStorageManager data) {
        return ga.b_2.b(instance.provideRewardPrefs(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LuckyWheelScreenRepo get() {
        return provideProxy(module, dataProvider);
    }
}
