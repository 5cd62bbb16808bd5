package app.di;

import app.ads.InternetChecker;
import android.app.Application;

/**
 * Supplies an InternetChecker built by AppModule.provideInternetChecker from the Application.
 */
public final class ApplicationDependencyFactory implements la.a_2<InternetChecker> {
    private final AppModule module;
    private final la.a_2<Application> dataProvider;

    public ApplicationDependencyFactory(AppModule module, la.a_2<Application> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    public static ApplicationDependencyFactory create(AppModule module, la.a_2<Application> dataProvider) {
        return new ApplicationDependencyFactory(module, dataProvider);
    }

    public static InternetChecker provideProxy(AppModule instance, la.a_2<Application> dataProvider) {
        // The Application is pulled from its supplier on each get() and is never stored in a field
        // here.
        return ApplicationDependencyFactory.provideChecked(instance, dataProvider.get());
    }

    public static InternetChecker provideChecked(AppModule instance, Application data) {
        return ga.b_2.b(instance.provideInternetChecker(data), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public InternetChecker get() {
        return provideProxy(module, dataProvider);
    }
}
