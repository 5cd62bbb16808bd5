/*
 * A javax.inject Provider for the shop presenter. It holds a ShopPresenterFactory as its module
 * and six dependency providers, and on every get reads them in order and asks the module for a
 * presenter. Nothing is read before the first get.
 */
package app.shop;

import ads.AdSaleManager;
import ads.availability.AdAvailabilityListener;
import app.billing.BillingEngine;
import app.chips.MoneyHolder;
import app.shop.presenter.ShopPresenter;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import wallet.GoldHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ShopPresenter from ShopPresenterFactory.createPresenter.
 */
public final class ShopDialogPresenterFactory implements Provider<ShopPresenter> {
  /**
   * Named module but typed ShopPresenterFactory; only its createPresenter is called here.
   */
  private final ShopPresenterFactory module;
  /**
   * The numbered providers match createPresenter's parameters by position: billing, ad
   * availability, money, gold, ad sale, then remote config.
   */
  private final Provider<BillingEngine> provider1;
  private final Provider<AdAvailabilityListener> provider2;
  private final Provider<MoneyHolder> provider3;
  private final Provider<GoldHolder> provider4;
  private final Provider<AdSaleManager> provider5;
  private final Provider<RemoteConfig> provider6;

  /**
   * Only stores the module and the providers.
   */
  public ShopDialogPresenterFactory(ShopPresenterFactory module, Provider<BillingEngine> provider1, Provider<AdAvailabilityListener> provider2, Provider<MoneyHolder> provider3, Provider<GoldHolder> provider4, Provider<AdSaleManager> provider5, Provider<RemoteConfig> provider6) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  public static ShopDialogPresenterFactory create(ShopPresenterFactory module, Provider<BillingEngine> provider1, Provider<AdAvailabilityListener> provider2, Provider<MoneyHolder> provider3, Provider<GoldHolder> provider4, Provider<AdSaleManager> provider5, Provider<RemoteConfig> provider6) {
    return new ShopDialogPresenterFactory(module, provider1, provider2, provider3, provider4, provider5, provider6);
  }

  @Override
  public ShopPresenter get() {
    // Each call reads all six providers again and returns whatever the module builds; a null
    // result makes checkNotNull throw a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
