/*
 * Provides the wheel presenter. Each get fetches six dependencies from the wrapped providers,
 * hands them to the module's createLuckyWheelPresenter, and rejects a null result.
 */
package app.luckywheel;

import ads.availability.AdAvailabilityListener;
import app.billing.BillingEngine;
import app.garrelin.GarreLinTicketGiver;
import app.luckywheel.presenter.LuckyWheelPresenter;
import app.money.MoneyProvider;
import spin.RewardTicketGrant;
import spinwheel.SpinWheelContract;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the LuckyWheelPresenter from LuckyWheelFactory.createLuckyWheelPresenter.
 */
public final class LuckyWheelPresenterFactory implements Provider<LuckyWheelPresenter> {
  private final LuckyWheelFactory module;
  /**
   * The six providers are numbered in argument order: screen model, money, free-ticket giver, ad
   * availability, billing, and ticket-granting video model. get must pass them in that same order.
   */
  private final Provider<SpinWheelContract> provider1;
  private final Provider<MoneyProvider> provider2;
  private final Provider<GarreLinTicketGiver> provider3;
  private final Provider<AdAvailabilityListener> provider4;
  private final Provider<BillingEngine> provider5;
  private final Provider<RewardTicketGrant> provider6;

  public LuckyWheelPresenterFactory(LuckyWheelFactory module, Provider<SpinWheelContract> provider1, Provider<MoneyProvider> provider2, Provider<GarreLinTicketGiver> provider3, Provider<AdAvailabilityListener> provider4, Provider<BillingEngine> provider5, Provider<RewardTicketGrant> provider6) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order.
   */
  public static LuckyWheelPresenterFactory create(LuckyWheelFactory module, Provider<SpinWheelContract> provider1, Provider<MoneyProvider> provider2, Provider<GarreLinTicketGiver> provider3, Provider<AdAvailabilityListener> provider4, Provider<BillingEngine> provider5, Provider<RewardTicketGrant> provider6) {
    return new LuckyWheelPresenterFactory(module, provider1, provider2, provider3, provider4, provider5, provider6);
  }

  @Override
  public LuckyWheelPresenter get() {
    // Every get builds through the module again, so any sharing between calls depends only on the
    // passed providers and module. A null presenter throws NullPointerException.
    return Preconditions.checkNotNull(module.createLuckyWheelPresenter(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
