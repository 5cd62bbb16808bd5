/*
 * Supplies InternetChecker objects by resolving an Application from its provider and passing it to
 * AppModule.provideInternetChecker. get() delegates to provideProxy, which resolves the provider
 * and hands the value to provideChecked, where a null result becomes a NullPointerException.
 */
package app.di;

import app.ads.InternetChecker;
import android.app.Application;

public final class ApplicationDependencyFactory implements javax.inject.Provider<InternetChecker> {
    /**
     * The module whose provideInternetChecker builds the result; it is held for the factory's
     * lifetime and used on every get().
     */
    private final AppModule module;
    private final javax.inject.Provider<Application> dataProvider;

    public ApplicationDependencyFactory(AppModule module, javax.inject.Provider<Application> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ApplicationDependencyFactory create(AppModule module, javax.inject.Provider<Application> dataProvider) {
        return new ApplicationDependencyFactory(module, dataProvider);
    }

    public static InternetChecker provideProxy(AppModule instance, javax.inject.Provider<Application> dataProvider) {
        return ApplicationDependencyFactory.provideChecked(instance, dataProvider.get());
    }

    public static InternetChecker provideChecked(AppModule instance, Application data) {
        return dagger.internal.Preconditions.checkNotNull(instance.provideInternetChecker(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public InternetChecker get() {
        return provideProxy(module, dataProvider);
    }
}
