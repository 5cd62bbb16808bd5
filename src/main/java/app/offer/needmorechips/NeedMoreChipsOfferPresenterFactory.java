/*
 * Implements javax.inject.Provider for the offer presenter. Each get() takes a BillingEngine and a
 * MoneyHolder from their providers and passes them to NeedMoreChipsOfferFactory.createPresenter.
 */
package app.offer.needmorechips;

import app.billing.BillingEngine;
import app.chips.MoneyHolder;
import app.offer.NeedMoreChipsOfferPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the NeedMoreChipsOfferPresenter from NeedMoreChipsOfferFactory.createPresenter.
 */
public final class NeedMoreChipsOfferPresenterFactory implements Provider<NeedMoreChipsOfferPresenter> {
  private final NeedMoreChipsOfferFactory module;
  private final Provider<BillingEngine> provider1;
  private final Provider<MoneyHolder> provider2;

  /**
   * Only stores the providers, so nothing is built until get runs.
   */
  public NeedMoreChipsOfferPresenterFactory(NeedMoreChipsOfferFactory module, Provider<BillingEngine> provider1, Provider<MoneyHolder> provider2) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
  }

  public static NeedMoreChipsOfferPresenterFactory create(NeedMoreChipsOfferFactory module, Provider<BillingEngine> provider1, Provider<MoneyHolder> provider2) {
    return new NeedMoreChipsOfferPresenterFactory(module, provider1, provider2);
  }

  @Override
  public NeedMoreChipsOfferPresenter get() {
    // Dependencies are fetched again on every call. A null from createPresenter makes checkNotNull
    // throw NullPointerException carrying the message.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
