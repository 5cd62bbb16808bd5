/*
 * Builds the SplitTestProvider from the current preferences storage, session tracker and
 * split-test scheme by calling AppModule.provideSplitTestProvider. get hands the stored module and
 * three providers to provideProxy. provideProxy resolves each provider once and passes the results
 * to provideChecked, which calls the module and rejects a null result. The two static methods let
 * a caller build the value without a factory object, starting either from providers or from
 * instances it already has.
 */
package app.di;

import app.abtest.SplitTestProvider;
import app.abtest.SplitTestScheme;
import app.prefs2.PrefsStorageManager;
import app.session.SessionTracker;

/**
 * Supplies the SplitTestProvider that assigns test variants from AppModule.provideSplitTestProvider.
 */
public final class ModuleStateFactory implements javax.inject.Provider<SplitTestProvider> {
    private final AppModule module;
    /**
     * The three providers are resolved in declaration order on every call, which matches the
     * parameter order of provideSplitTestProvider.
     */
    private final javax.inject.Provider<PrefsStorageManager> dataProvider;
    private final javax.inject.Provider<SessionTracker> dataProvider2;
    private final javax.inject.Provider<SplitTestScheme> dataProvider3;

    public ModuleStateFactory(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider, javax.inject.Provider<SessionTracker> dataProvider2, javax.inject.Provider<SplitTestScheme> dataProvider3) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.dataProvider2 = dataProvider2;
        this.dataProvider3 = dataProvider3;
    }

    public static ModuleStateFactory create(AppModule module, javax.inject.Provider<PrefsStorageManager> dataProvider, javax.inject.Provider<SessionTracker> dataProvider2, javax.inject.Provider<SplitTestScheme> dataProvider3) {
        return new ModuleStateFactory(module, dataProvider, dataProvider2, dataProvider3);
    }

    public static SplitTestProvider provideProxy(AppModule instance, javax.inject.Provider<PrefsStorageManager> dataProvider, javax.inject.Provider<SessionTracker> dataProvider2, javax.inject.Provider<SplitTestScheme> dataProvider3) {
        return ModuleStateFactory.provideChecked(instance, dataProvider.get(), dataProvider2.get(), dataProvider3.get());
    }

    public static SplitTestProvider provideChecked(AppModule instance, PrefsStorageManager data, SessionTracker data2, SplitTestScheme data3) {
        // If the module method returns null, checkNotNull throws NullPointerException with this
        // message, so callers of either static method never receive null.
        return dagger.internal.Preconditions.checkNotNull(instance.provideSplitTestProvider(data, data2, data3), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SplitTestProvider get() {
        return provideProxy(module, dataProvider, dataProvider2, dataProvider3);
    }
}
