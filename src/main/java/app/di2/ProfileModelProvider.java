/*
 * Produces the main menu's MainMenuPresenter by resolving seventeen service providers and passing
 * them to ProfileModelFactory.createProfileModel. The constructor and create only store
 * references, so nothing is resolved before get. Every get resolves each provider again in order
 * and calls the module. It throws NullPointerException on a null result, and no presenter is kept
 * between calls.
 */
package app.di2;

import ads.AdSaleManager;
import ads.availability.AdAvailabilityListener;
import app.ads.timing.RewardedVideoModel;
import app.avatar.AvatarManager;
import app.chips.MoneyHolder;
import app.counter.CounterApi;
import app.googleplay.GooglePlayPage;
import app.interstitial.ReleasableController;
import app.invite.InviteSender;
import app.notify.PrizeNotificationManager;
import app.prefs2.PrefsStorageManager;
import app.purchase.PurchaseProcessing;
import app.rating.RateModel;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import app.level.LevelManager;
import presentation.mainmenu.MainMenuPresenter;
import rewardedvideo.gold.GoldRewardedVideoSource;
import wallet.GoldHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the MainMenuPresenter from ProfileModelFactory.createProfileModel.
 */
public final class ProfileModelProvider implements Provider<MainMenuPresenter> {
  /**
   * Every get calls createProfileModel on this same module object, so any state the module keeps
   * is shared by all presenters this factory makes.
   */
  private final ProfileModelFactory module;
  /**
   * The fields are numbered in the order their values are passed: provider n becomes
   * createProfileModel's n-th argument.
   */
  private final Provider<AvatarManager> provider1;
  private final Provider<GooglePlayPage> provider2;
  private final Provider<RewardedVideoModel> provider3;
  private final Provider<GoldRewardedVideoSource> provider4;
  private final Provider<PrizeNotificationManager> provider5;
  private final Provider<LevelManager> provider6;
  private final Provider<InviteSender> provider7;
  /**
   * Its type is the CounterApi that ModuleTimerFactory supplies, just as provider7's type is the
   * InviteSender that LobbyNavigationFactory supplies. This class does not choose which instances
   * arrive.
   */
  private final Provider<CounterApi> provider8;
  private final Provider<PrefsStorageManager> provider9;
  private final Provider<MoneyHolder> provider10;
  private final Provider<GoldHolder> provider11;
  private final Provider<PurchaseProcessing> provider12;
  private final Provider<AdAvailabilityListener> provider13;
  private final Provider<ReleasableController> provider14;
  private final Provider<AdSaleManager> provider15;
  private final Provider<RateModel> provider16;
  private final Provider<RemoteConfig> provider17;

  /**
   * Assigns the providers without calling or checking them, so a null provider fails only when get
   * reaches it.
   */
  public ProfileModelProvider(ProfileModelFactory module, Provider<AvatarManager> provider1, Provider<GooglePlayPage> provider2, Provider<RewardedVideoModel> provider3, Provider<GoldRewardedVideoSource> provider4, Provider<PrizeNotificationManager> provider5, Provider<LevelManager> provider6, Provider<InviteSender> provider7, Provider<CounterApi> provider8, Provider<PrefsStorageManager> provider9, Provider<MoneyHolder> provider10, Provider<GoldHolder> provider11, Provider<PurchaseProcessing> provider12, Provider<AdAvailabilityListener> provider13, Provider<ReleasableController> provider14, Provider<AdSaleManager> provider15, Provider<RateModel> provider16, Provider<RemoteConfig> provider17) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
    this.provider13 = provider13;
    this.provider14 = provider14;
    this.provider15 = provider15;
    this.provider16 = provider16;
    this.provider17 = provider17;
  }

  /**
   * Static counterpart of the constructor; it adds no work of its own.
   */
  public static ProfileModelProvider create(ProfileModelFactory module, Provider<AvatarManager> provider1, Provider<GooglePlayPage> provider2, Provider<RewardedVideoModel> provider3, Provider<GoldRewardedVideoSource> provider4, Provider<PrizeNotificationManager> provider5, Provider<LevelManager> provider6, Provider<InviteSender> provider7, Provider<CounterApi> provider8, Provider<PrefsStorageManager> provider9, Provider<MoneyHolder> provider10, Provider<GoldHolder> provider11, Provider<PurchaseProcessing> provider12, Provider<AdAvailabilityListener> provider13, Provider<ReleasableController> provider14, Provider<AdSaleManager> provider15, Provider<RateModel> provider16, Provider<RemoteConfig> provider17) {
    return new ProfileModelProvider(module, provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17);
  }

  @Override
  public MainMenuPresenter get() {
    // Java evaluates the seventeen get calls left to right before createProfileModel runs, so
    // provider1 is resolved first and a provider that throws stops the call before the module is
    // used. Only the module's result is checked for null; the resolved services are not.
    return Preconditions.checkNotNull(module.createProfileModel(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get(), provider12.get(), provider13.get(), provider14.get(), provider15.get(), provider16.get(), provider17.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
