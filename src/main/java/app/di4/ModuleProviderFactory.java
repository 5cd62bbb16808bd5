/*
 * Supplies CytaZaPresenter instances. get pulls one value from each of three providers, casts them
 * to the model, the reward-video launcher provider and the internet checker, and hands them to the
 * module's createPresenter. The result passes Dagger's Preconditions.checkNotNull, so a null from
 * the module surfaces as a NullPointerException instead of being returned. The static create and
 * provide methods let callers build the factory or a presenter without holding an instance.
 */
package app.di4;

import app.ads.InternetChecker;
import app.cytaza.CytaZaPresenter;
import app.ads.loader.RewardVideoLauncherProvider;
import spin.CytaZaModel;

/**
 * Provider that builds a CytaZaPresenter through the module from three suppliers.
 */
public final class ModuleProviderFactory implements javax.inject.Provider {
    /**
     * The module and the three providers are fixed at construction. get reads every one of them on
     * each call.
     */
    private final RewardedVideoPresenterFactory module;
    private final javax.inject.Provider firstProvider;
    private final javax.inject.Provider secondProvider;
    private final javax.inject.Provider thirdProvider;

    public ModuleProviderFactory(RewardedVideoPresenterFactory module,
            javax.inject.Provider supplier,
            javax.inject.Provider supplier2,
            javax.inject.Provider supplier3) {
        this.module = module;
        this.firstProvider = supplier;
        this.secondProvider = supplier2;
        this.thirdProvider = supplier3;
    }

    /**
     * Equivalent to the constructor. No argument is checked for null here.
     */
    public static ModuleProviderFactory create(RewardedVideoPresenterFactory module,
            javax.inject.Provider supplier,
            javax.inject.Provider supplier2,
            javax.inject.Provider supplier3) {
        return new ModuleProviderFactory(module, supplier, supplier2, supplier3);
    }

    public static CytaZaPresenter provideFromSuppliers(RewardedVideoPresenterFactory module,
            javax.inject.Provider firstSupplier,
            javax.inject.Provider secondSupplier,
            javax.inject.Provider thirdSupplier) {
        // The suppliers must yield, in this order, a CytaZaModel, a
        // RewardVideoLauncherProvider and an InternetChecker, or the casts below throw
        // ClassCastException.
        Object firstVal = firstSupplier.get();
        Object secondVal = secondSupplier.get();
        Object thirdVal = thirdSupplier.get();

        return provideChecked(module, (CytaZaModel) firstVal,
                (RewardVideoLauncherProvider) secondVal,
                (InternetChecker) thirdVal);
    }

    public static CytaZaPresenter provideChecked(RewardedVideoPresenterFactory module,
            CytaZaModel model,
            RewardVideoLauncherProvider launcherProvider,
            InternetChecker internetChecker) {
        // The value is held as Object, so the null check and the cast to CytaZaPresenter come
        // afterwards.
        Object result = module.createPresenter(model, launcherProvider, internetChecker);

        // The module's result passes through Preconditions.checkNotNull, with a message about null returns, before
        // the cast.
        return (CytaZaPresenter) dagger.internal.Preconditions.checkNotNull(result,
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call queries all three suppliers again and calls the module again. Whether any objects
     * are reused depends on those suppliers and the module.
     */
    @Override
    public CytaZaPresenter get() {
        return provideFromSuppliers(module, firstProvider, secondProvider,
                thirdProvider);
    }
}
