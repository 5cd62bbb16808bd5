/*
 * Supplies a TopUpChipsModel built by ActivityModule.provideTopUpChipsModel from a money holder, a
 * rewarded video model, preferences storage and an AdAvailabilityListener. get() resolves the four
 * Providers in that order, and the checked step null-checks the result. TopUpTallaRenProvider
 * takes a TopUpChipsModel through a Provider, and MasterScreenComponent exposes this model
 * directly.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.chips.MoneyHolder;
import app.ads.timing.RewardedVideoModel;
import app.prefs2.PrefsStorageManager;
import ads.availability.AdAvailabilityListener;
import app.rewards.video.TopUpChipsModel;

public final class TopUpChipsModelProvider implements Provider<TopUpChipsModel> {
  private final ActivityModule module;

  private final Provider<MoneyHolder> moneyHolderProvider;

  private final Provider<RewardedVideoModel> rewardedVideoModelProvider;

  private final Provider<PrefsStorageManager> prefsStorageManagerProvider;

  /**
   * Resolving this Provider can cascade: an AdAvailabilityListenerProvider in this slot resolves
   * four more Providers, including one for the reward video launcher.
   */
  private final Provider<AdAvailabilityListener> adAvailabilityListenerProvider;

  public TopUpChipsModelProvider(ActivityModule module, Provider<MoneyHolder> moneyHolderProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<AdAvailabilityListener> adAvailabilityListenerProvider) {
    this.module = module;
    this.moneyHolderProvider = moneyHolderProvider;
    this.rewardedVideoModelProvider = rewardedVideoModelProvider;
    this.prefsStorageManagerProvider = prefsStorageManagerProvider;
    this.adAvailabilityListenerProvider = adAvailabilityListenerProvider;
  }

  @Override
  public TopUpChipsModel get() {
    return provideTopUpChipsModel(module, moneyHolderProvider, rewardedVideoModelProvider, prefsStorageManagerProvider, adAvailabilityListenerProvider);
  }

  public static TopUpChipsModelProvider create(ActivityModule module,
      Provider<MoneyHolder> moneyHolderProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<AdAvailabilityListener> adAvailabilityListenerProvider) {
    return new TopUpChipsModelProvider(module, moneyHolderProvider, rewardedVideoModelProvider, prefsStorageManagerProvider, adAvailabilityListenerProvider);
  }

  public static TopUpChipsModel provideTopUpChipsModel(ActivityModule instance,
      Provider<MoneyHolder> moneyHolderProvider,
      Provider<RewardedVideoModel> rewardedVideoModelProvider,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<AdAvailabilityListener> adAvailabilityListenerProvider) {
    // Example of a full get() when wired to this package's classes. The money holder, rewarded
    // video model and preferences storage resolve first, then the listener. The listener's own
    // get() resolves the ad sale manager, the launcher (five more inputs), the show scheduler and
    // the internet checker before its module call.
    return provideTopUpChipsModelChecked(instance, moneyHolderProvider.get(), rewardedVideoModelProvider.get(), prefsStorageManagerProvider.get(), adAvailabilityListenerProvider.get());
  }

  public static TopUpChipsModel provideTopUpChipsModelChecked(ActivityModule instance, MoneyHolder moneyHolder,
      RewardedVideoModel rewardedVideoModel, PrefsStorageManager prefsStorageManager,
      AdAvailabilityListener adAvailabilityListener) {
    // A null from provideTopUpChipsModel is turned into NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTopUpChipsModel(moneyHolder, rewardedVideoModel, prefsStorageManager, adAvailabilityListener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
