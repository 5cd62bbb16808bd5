/*
 * Provider of the SoundRepository: get() resolves the PrefsStorageManager and passes it to
 * AppModule.provideSoundRepository, returning a SoundSettings over the settings prefs.
 */
package app.di;

import app.prefs2.PrefsStorageManager;
import app.sound.SoundRepository;

/**
 * Supplies the sound setting from AppModule.provideSoundRepository.
 */
public final class ModuleChipsFactory implements javax.inject.Provider<SoundRepository> {
    private final AppModule module;
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;

    public ModuleChipsFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ModuleChipsFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        return new ModuleChipsFactory(module, dataProvider);
    }

    public static SoundRepository provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider) {
        // The prefs manager is taken from dataProvider on every call, never in the constructor.
        return ModuleChipsFactory.provideChecked(instance, dataProvider.get());
    }

    public static SoundRepository provideChecked(AppModule instance, PrefsStorageManager data) {
        // Each call constructs a new SoundSettings around the settingsPrefs of the manager it is
        // given; a null from the module would raise NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(instance.provideSoundRepository(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SoundRepository get() {
        return provideProxy(module, dataProvider);
    }
}
