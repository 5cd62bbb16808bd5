/*
 * Produces the cash table screen's TalroTixPresenter by resolving sixteen service providers and
 * passing them to CashScreenModule.createPresenter. Building the factory, directly or through
 * create, only stores the module and the providers, so no service is touched until get. Each get
 * resolves every provider again, from provider1 to provider16, and has the module build a new
 * presenter over a new table. It throws NullPointerException if the module returns null, and this
 * class keeps no instance between calls.
 */
package app.di.cashscreen;

import ads.AdSaleManager;
import app.ads2.InterstitialPacer;
import app.avatar.AvatarManager;
import app.challenges.ChallengesManager;
import app.chips.MoneyHolder;
import app.group.GroupManager;
import app.interstitial.ReleasableController;
import app.level.LevelManager;
import app.media.Playback;
import app.purchase.PurchaseProcessing;
import app.rewards.video.TopUpChipsModel;
import app.session.SessionTracker;
import app.sound.SoundRepository;
import gameplay.GamePlayDescriptionProvider;
import rewards.RewardBoostController;
import talrotix.presenter.TalroTixPresenter;
import wallet.GoldHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TalroTixPresenter from CashScreenModule.createPresenter.
 */
public final class CashScreenPresenterFactory implements Provider<TalroTixPresenter> {
  /**
   * The module holds the view, offer close holder and descriptor, so every presenter from this
   * factory shares them.
   */
  private final CashScreenModule module;
  /**
   * The numbering follows createPresenter's parameter order: provider1 feeds moneyHolder and
   * provider16 feeds sessionTracker. GroupManager sits at provider15 here but at provider7 in
   * CardPresenterFactory, so the two provider lists cannot be copied from one factory to the
   * other.
   */
  private final Provider<MoneyHolder> provider1;
  private final Provider<GoldHolder> provider2;
  private final Provider<LevelManager> provider3;
  private final Provider<RewardBoostController> provider4;
  private final Provider<ChallengesManager> provider5;
  private final Provider<SoundRepository> provider6;
  private final Provider<PurchaseProcessing> provider7;
  private final Provider<Playback> provider8;
  private final Provider<TopUpChipsModel> provider9;
  private final Provider<GamePlayDescriptionProvider> provider10;
  private final Provider<InterstitialPacer> provider11;
  private final Provider<AvatarManager> provider12;
  private final Provider<AdSaleManager> provider13;
  private final Provider<ReleasableController> provider14;
  private final Provider<GroupManager> provider15;
  private final Provider<SessionTracker> provider16;

  /**
   * Assigns the providers without calling or checking them, so a null provider fails only when get
   * reaches it.
   */
  public CashScreenPresenterFactory(CashScreenModule module, Provider<MoneyHolder> provider1, Provider<GoldHolder> provider2, Provider<LevelManager> provider3, Provider<RewardBoostController> provider4, Provider<ChallengesManager> provider5, Provider<SoundRepository> provider6, Provider<PurchaseProcessing> provider7, Provider<Playback> provider8, Provider<TopUpChipsModel> provider9, Provider<GamePlayDescriptionProvider> provider10, Provider<InterstitialPacer> provider11, Provider<AvatarManager> provider12, Provider<AdSaleManager> provider13, Provider<ReleasableController> provider14, Provider<GroupManager> provider15, Provider<SessionTracker> provider16) {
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
  }

  /**
   * Static counterpart of the constructor; it adds no work of its own.
   */
  public static CashScreenPresenterFactory create(CashScreenModule module, Provider<MoneyHolder> provider1, Provider<GoldHolder> provider2, Provider<LevelManager> provider3, Provider<RewardBoostController> provider4, Provider<ChallengesManager> provider5, Provider<SoundRepository> provider6, Provider<PurchaseProcessing> provider7, Provider<Playback> provider8, Provider<TopUpChipsModel> provider9, Provider<GamePlayDescriptionProvider> provider10, Provider<InterstitialPacer> provider11, Provider<AvatarManager> provider12, Provider<AdSaleManager> provider13, Provider<ReleasableController> provider14, Provider<GroupManager> provider15, Provider<SessionTracker> provider16) {
    return new CashScreenPresenterFactory(module, provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16);
  }

  @Override
  public TalroTixPresenter get() {
    // Java evaluates the sixteen get calls left to right before createPresenter runs, so a
    // provider that throws stops the build before any table or presenter exists. Every parameter
    // type differs, so if createPresenter's parameters are reordered and this call is not, the
    // code fails to compile instead of passing a service to the wrong slot.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get(), provider12.get(), provider13.get(), provider14.get(), provider15.get(), provider16.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
