/*
 * Supplies PrizeNotificationManager objects from AppModule.getPrizeNotifManager, a method with no
 * parameters. get() calls provideProxy, which forwards to provideChecked; that step turns a null
 * return into a NullPointerException carrying the fixed message, and no value is kept between
 * calls.
 */
package app.di;

import app.notify.PrizeNotificationManager;

public final class PrizeNotificationManagerFactory implements javax.inject.Provider<PrizeNotificationManager> {
    private final AppModule module;

    public PrizeNotificationManagerFactory(AppModule module) {
        this.module = module;
    }

    public static PrizeNotificationManagerFactory create(AppModule module) {
        return new PrizeNotificationManagerFactory(module);
    }

    public static PrizeNotificationManager provideProxy(AppModule instance) {
        return PrizeNotificationManagerFactory.provideChecked(instance);
    }

    public static PrizeNotificationManager provideChecked(AppModule instance) {
        return dagger.internal.Preconditions.checkNotNull(instance.getPrizeNotifManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PrizeNotificationManager get() {
        return provideProxy(module);
    }
}
