/*
 * Supplies PurchaseProcessing by handing seven dependencies to
 * ActivityModule.providePurchaseManager: preferences storage, billing engine, counter API, ad sale
 * manager, money holder, gold holder and slot spin holder. The constructor and create only store
 * the module and the seven Providers. get() resolves every Provider in that fixed order and passes
 * the results to the checked step, which rejects a null result. Nothing is kept between calls, so
 * each get() asks each Provider and the module again.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs2.PrefsStorageManager;
import app.billing.BillingEngine;
import app.counter.CounterApi;
import ads.AdSaleManager;
import app.chips.MoneyHolder;
import wallet.GoldHolder;
import app.slots.SlotSpinHolder;
import app.purchase.PurchaseProcessing;

public final class PurchaseProcessingProvider implements Provider<PurchaseProcessing> {
  private final ActivityModule module;

  private final Provider<PrefsStorageManager> prefsStorageManagerProvider;

  private final Provider<BillingEngine> billingEngineProvider;

  private final Provider<CounterApi> counterApiProvider;

  private final Provider<AdSaleManager> adSaleManagerProvider;

  private final Provider<MoneyHolder> moneyHolderProvider;

  private final Provider<GoldHolder> goldHolderProvider;

  /**
   * Yields the SlotSpinHolder passed as the last argument to providePurchaseManager.
   */
  private final Provider<SlotSpinHolder> checkoutServiceProvider;

  public PurchaseProcessingProvider(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<BillingEngine> billingEngineProvider, Provider<CounterApi> counterApiProvider,
      Provider<AdSaleManager> adSaleManagerProvider, Provider<MoneyHolder> moneyHolderProvider,
      Provider<GoldHolder> goldHolderProvider, Provider<SlotSpinHolder> checkoutServiceProvider) {
    this.module = module;
    this.prefsStorageManagerProvider = prefsStorageManagerProvider;
    this.billingEngineProvider = billingEngineProvider;
    this.counterApiProvider = counterApiProvider;
    this.adSaleManagerProvider = adSaleManagerProvider;
    this.moneyHolderProvider = moneyHolderProvider;
    this.goldHolderProvider = goldHolderProvider;
    this.checkoutServiceProvider = checkoutServiceProvider;
  }

  @Override
  public PurchaseProcessing get() {
    // Delegates to the static path so instance and static callers build the object the same way.
    return providePurchaseProcessing(module, prefsStorageManagerProvider, billingEngineProvider, counterApiProvider, adSaleManagerProvider, moneyHolderProvider, goldHolderProvider, checkoutServiceProvider);
  }

  public static PurchaseProcessingProvider create(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<BillingEngine> billingEngineProvider, Provider<CounterApi> counterApiProvider,
      Provider<AdSaleManager> adSaleManagerProvider, Provider<MoneyHolder> moneyHolderProvider,
      Provider<GoldHolder> goldHolderProvider, Provider<SlotSpinHolder> checkoutServiceProvider) {
    return new PurchaseProcessingProvider(module, prefsStorageManagerProvider, billingEngineProvider, counterApiProvider, adSaleManagerProvider, moneyHolderProvider, goldHolderProvider, checkoutServiceProvider);
  }

  public static PurchaseProcessing providePurchaseProcessing(ActivityModule instance,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<BillingEngine> billingEngineProvider, Provider<CounterApi> counterApiProvider,
      Provider<AdSaleManager> adSaleManagerProvider, Provider<MoneyHolder> moneyHolderProvider,
      Provider<GoldHolder> goldHolderProvider, Provider<SlotSpinHolder> checkoutServiceProvider) {
    // With BillingEngineProvider wired in, billingEngineProvider.get() here builds a new
    // BillingEngine from its own PrefsStorageManager Provider. If any get() throws, later
    // Providers are not asked and the module is not called.
    return providePurchaseProcessingChecked(instance, prefsStorageManagerProvider.get(), billingEngineProvider.get(), counterApiProvider.get(), adSaleManagerProvider.get(), moneyHolderProvider.get(), goldHolderProvider.get(), checkoutServiceProvider.get());
  }

  public static PurchaseProcessing providePurchaseProcessingChecked(ActivityModule instance,
      PrefsStorageManager prefsStorageManager, BillingEngine billingEngine,
      CounterApi counterApi, AdSaleManager adSaleManager, MoneyHolder moneyHolder,
      GoldHolder goldHolder, SlotSpinHolder checkoutService) {
    // A null from providePurchaseManager is turned into a NullPointerException carrying this
    // message, so consumers of this Provider never receive a null PurchaseProcessing.
    return Preconditions.checkNotNull(instance.providePurchaseManager(prefsStorageManager, billingEngine, counterApi, adSaleManager, moneyHolder, goldHolder, checkoutService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
