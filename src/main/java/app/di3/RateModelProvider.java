/*
 * Builds a RateModel through ActivityModule.provideRateModel from six inputs: rate state
 * repository, base rules, session tracker, playback, money holder and ad sale manager. get()
 * resolves the six Providers, then the checked step calls the module and rejects null.
 * RatePromptProvider takes its RateModel through a Provider, so a rate prompt request can pass
 * through here. This class can in turn reach RateStateRepositoryProvider and RateBaseRulesProvider
 * when those are the Providers given.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.rating.RateStateRepository;
import app.rating.RateBaseRules;
import app.session.SessionTracker;
import app.media.Playback;
import app.chips.MoneyHolder;
import ads.AdSaleManager;
import app.rating.RateModel;

public final class RateModelProvider implements Provider<RateModel> {
  private final ActivityModule module;

  private final Provider<RateStateRepository> rateStateRepositoryProvider;

  private final Provider<RateBaseRules> rateBaseRulesProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<Playback> playbackProvider;

  private final Provider<MoneyHolder> moneyHolderProvider;

  private final Provider<AdSaleManager> adSaleManagerProvider;

  public RateModelProvider(ActivityModule module,
      Provider<RateStateRepository> rateStateRepositoryProvider,
      Provider<RateBaseRules> rateBaseRulesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Playback> playbackProvider,
      Provider<MoneyHolder> moneyHolderProvider, Provider<AdSaleManager> adSaleManagerProvider) {
    this.module = module;
    this.rateStateRepositoryProvider = rateStateRepositoryProvider;
    this.rateBaseRulesProvider = rateBaseRulesProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.playbackProvider = playbackProvider;
    this.moneyHolderProvider = moneyHolderProvider;
    this.adSaleManagerProvider = adSaleManagerProvider;
  }

  @Override
  public RateModel get() {
    // Each call builds anew; sharing one RateModel would need caching outside this class.
    return provideRateModel(module, rateStateRepositoryProvider, rateBaseRulesProvider, sessionTrackerProvider, playbackProvider, moneyHolderProvider, adSaleManagerProvider);
  }

  public static RateModelProvider create(ActivityModule module,
      Provider<RateStateRepository> rateStateRepositoryProvider,
      Provider<RateBaseRules> rateBaseRulesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Playback> playbackProvider,
      Provider<MoneyHolder> moneyHolderProvider, Provider<AdSaleManager> adSaleManagerProvider) {
    return new RateModelProvider(module, rateStateRepositoryProvider, rateBaseRulesProvider, sessionTrackerProvider, playbackProvider, moneyHolderProvider, adSaleManagerProvider);
  }

  public static RateModel provideRateModel(ActivityModule instance,
      Provider<RateStateRepository> rateStateRepositoryProvider,
      Provider<RateBaseRules> rateBaseRulesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Playback> playbackProvider,
      Provider<MoneyHolder> moneyHolderProvider, Provider<AdSaleManager> adSaleManagerProvider) {
    // Resolution follows the parameter order: repository, rules, session tracker, playback, money
    // holder, ad sale manager. If the repository Provider is a RateStateRepositoryProvider, it
    // first pulls a PrefsStorageManager before the rules are requested.
    return provideRateModelChecked(instance, rateStateRepositoryProvider.get(), rateBaseRulesProvider.get(), sessionTrackerProvider.get(), playbackProvider.get(), moneyHolderProvider.get(), adSaleManagerProvider.get());
  }

  public static RateModel provideRateModelChecked(ActivityModule instance,
      RateStateRepository rateStateRepository, RateBaseRules rateBaseRules,
      SessionTracker sessionTracker, Playback playback, MoneyHolder moneyHolder,
      AdSaleManager adSaleManager) {
    // provideRateModel receives the values in exactly this order; a null return becomes a
    // NullPointerException with this message instead of a null RateModel.
    return Preconditions.checkNotNull(instance.provideRateModel(rateStateRepository, rateBaseRules, sessionTracker, playback, moneyHolder, adSaleManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
