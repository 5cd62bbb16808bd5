/*
 * Produces the sit-and-go screen's SngGameActions by resolving seventeen service providers and
 * passing them to CardModule.createPresenter. The constructor and the static create only store the
 * module and the providers; nothing is resolved until get. Each get resolves every provider again,
 * from provider1 to provider17, and has the module build a new presenter over a new game. It
 * throws NullPointerException if the module returns null, and this class keeps no instance between
 * calls.
 */
package app.di.card;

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
import app.rating.RateModel;
import app.rewards.video.TopUpChipsModel;
import app.session.SessionTracker;
import app.sound.SoundRepository;
import bravivel.presenter.SngGameActions;
import gameplay.GamePlayDescriptionProvider;
import rewards.RewardBoostController;
import wallet.GoldHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SngGameActions from CardModule.createPresenter.
 */
public final class CardPresenterFactory implements Provider<SngGameActions> {
  /**
   * The module holds the view, offer close holder and descriptor, so every presenter from this
   * factory shares them.
   */
  private final CardModule module;
  /**
   * The field numbers follow createPresenter's parameter order: provider1 feeds avatarManager and
   * provider17 feeds sessionTracker.
   */
  private final Provider<AvatarManager> provider1;
  private final Provider<MoneyHolder> provider2;
  private final Provider<GoldHolder> provider3;
  private final Provider<LevelManager> provider4;
  private final Provider<RewardBoostController> provider5;
  private final Provider<ChallengesManager> provider6;
  private final Provider<GroupManager> provider7;
  private final Provider<SoundRepository> provider8;
  private final Provider<PurchaseProcessing> provider9;
  private final Provider<Playback> provider10;
  private final Provider<TopUpChipsModel> provider11;
  private final Provider<GamePlayDescriptionProvider> provider12;
  private final Provider<ReleasableController> provider13;
  private final Provider<InterstitialPacer> provider14;
  private final Provider<AdSaleManager> provider15;
  private final Provider<RateModel> provider16;
  private final Provider<SessionTracker> provider17;

  /**
   * Assigns the providers without calling or checking them, so a null provider fails only when get
   * reaches it.
   */
  public CardPresenterFactory(CardModule module, Provider<AvatarManager> provider1, Provider<MoneyHolder> provider2, Provider<GoldHolder> provider3, Provider<LevelManager> provider4, Provider<RewardBoostController> provider5, Provider<ChallengesManager> provider6, Provider<GroupManager> provider7, Provider<SoundRepository> provider8, Provider<PurchaseProcessing> provider9, Provider<Playback> provider10, Provider<TopUpChipsModel> provider11, Provider<GamePlayDescriptionProvider> provider12, Provider<ReleasableController> provider13, Provider<InterstitialPacer> provider14, Provider<AdSaleManager> provider15, Provider<RateModel> provider16, Provider<SessionTracker> provider17) {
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
   * Static counterpart of the constructor; it adds no checks or work of its own.
   */
  public static CardPresenterFactory create(CardModule module, Provider<AvatarManager> provider1, Provider<MoneyHolder> provider2, Provider<GoldHolder> provider3, Provider<LevelManager> provider4, Provider<RewardBoostController> provider5, Provider<ChallengesManager> provider6, Provider<GroupManager> provider7, Provider<SoundRepository> provider8, Provider<PurchaseProcessing> provider9, Provider<Playback> provider10, Provider<TopUpChipsModel> provider11, Provider<GamePlayDescriptionProvider> provider12, Provider<ReleasableController> provider13, Provider<InterstitialPacer> provider14, Provider<AdSaleManager> provider15, Provider<RateModel> provider16, Provider<SessionTracker> provider17) {
    return new CardPresenterFactory(module, provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17);
  }

  @Override
  public SngGameActions get() {
    // Java evaluates the seventeen get calls left to right before createPresenter runs, so a
    // provider that throws stops the build before any game or presenter exists. Every parameter
    // type differs, so if createPresenter's parameters are reordered and this call is not, the
    // code fails to compile instead of passing a service to the wrong slot. Only the module's
    // result is checked for null; the resolved services are not.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get(), provider12.get(), provider13.get(), provider14.get(), provider15.get(), provider16.get(), provider17.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
