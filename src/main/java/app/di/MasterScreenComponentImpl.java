/*
 * Builds the master screen's object graph as a tree of components whose Provider fields are
 * wrapped by DoubleCheck, so each component caches one instance per binding. The outer class,
 * created through Builder with an AppModule, holds thirty-four app-level providers;
 * screenComponent adds a ScreenSubcomponentImpl per ActivityModule that injects
 * MasterScreenActivity. From a screen come overlay, card and lobby components, and from them the
 * shop, reward, gold reward, settings, privacy, summary, need-more-chips, lucky wheel and rate
 * components. Inner classes are non-static and read outer providers through qualified this, so
 * children share their parents' cached objects while owning fresh presenters. Calls run build,
 * then screenComponent, then child factory methods, then inject or presenter accessors.
 */
package app.di;

import app.abtest.SplitTestProvider;
import app.serverdata.ServerInfoSender;
import lifecycle.AppInForegroundTracker;
import app.billing.BillingEngine;
import app.buttons.MainMenuFragment;
import app.buttons.ViewInjector;
import bravivel.presenter.SngGameActions;
import talrotix.presenter.TalroTixPresenter;
import app.chips.MoneyHolder;
import app.chips.presenter.TallaRenPresenter;
import app.chips2.TallaRenDialogModule;
import app.chips2.RewardPresenter;
import app.chips2.RewardPresenterFactory;
import app.debug.DebugTools;
import app.di.card.CardModule;
import app.di.card.CardPresenterFactory;
import app.di.card.CardSubcomponent;
import app.di.cashscreen.CashScreenModule;
import app.di.cashscreen.CashScreenPresenterFactory;
import app.di.cashscreen.OverlaySubcomponent;
import app.di2.LobbyComponent;
import app.di2.PrefsModelFactory;
import app.di2.ProfileModelFactory;
import app.di2.ProfileModelProvider;
import app.di3.InterstitialPacerProvider;
import app.di3.ActivityModule;
import app.di3.ActivityProvider;
import app.di3.AdAvailabilityListenerProvider;
import app.di3.BillingEngineProvider;
import app.di3.GoldRewardedVideoSourceProvider;
import app.di3.ReleasableControllerProvider;
import app.di3.LobbyNavigationFactory;
import app.di3.MasterScreenComponent;
import app.di3.GamePlayDescriptionProviderFactory;
import app.di3.PurchaseProcessingProvider;
import app.di3.RateBaseRulesProvider;
import app.di3.RatePromptProvider;
import app.di3.RateModelProvider;
import app.di3.RateStateRepositoryProvider;
import app.di3.GooglePlayPageProvider;
import app.di3.RetentionCheckerProvider;
import app.di3.RewardVideoLauncherProviderFactory;
import app.di3.UrlOpenerProvider;
import app.di3.EmailOpenerProvider;
import app.di3.SlotTimerControllerFactory;
import app.di3.TopUpChipsModelProvider;
import app.di3.TopUpTallaRenProvider;
import app.di4.SummaryComponent;
import app.di4.SummaryModule;
import app.di4.SummaryPresenterFactory;
import app.di4.SummaryViewFactory;
import app.garrelin.GarreLinTicketGiver;
import app.welrotec.WelroTecPresenter;
import app.group.GroupManager;
import app.interstitial.ReleasableController;
import app.jackpot.WheelDialogFragment;
import app.jackpot.WheelDialogInjector;
import app.luckywheel.LuckyWheelComponent;
import app.luckywheel.LuckyWheelFactory;
import app.luckywheel.LuckyWheelPresenterFactory;
import app.luckywheel.LuckyWheelScreenModelFactory;
import app.luckywheel.CytaZaRewardedVideoModelFactory;
import app.luckywheel.oddstable.LuckyWheelOddsTableFragment;
import app.luckywheel.oddstable.LuckyWheelOddsTableInjector;
import app.luckywheel.oddstable.di.LuckyWheelOddsTableComponent;
import app.luckywheel.oddstable.di.LuckyWheelOddsTableModule;
import app.luckywheel.oddstable.di.LuckyWheelOddsTablePresenterFactory;
import app.lifecycle.LifecycleListener;
import app.luckywheel.presenter.LuckyWheelPresenter;
import app.masterscreen.ActivityInjector;
import app.media.Playback;
import app.offer.NeedMoreChipsOfferPresenter;
import app.offer.needmorechips.NeedMoreChipsOfferComponent;
import app.offer.needmorechips.NeedMoreChipsOfferFactory;
import app.offer.needmorechips.NeedMoreChipsOfferPresenterFactory;
import app.wheel.WheelHintStore;
import app.presentation.PrivacySettingsPresenter;
import app.privacy.PresenterBinding;
import app.privacy.PrivacySettingsModule;
import app.privacy.PrivacySettingsPresenterFactory;
import app.privacy.PrivacySettingsRouterFactory;
import app.privacy.settings.PrivacySettingsFragment;
import app.privacy.view.PrivacySettingsInjector;
import app.purchase.PurchaseProcessing;
import app.rate.SimpleRateDialogComponent;
import app.rate.SimpleRateDialogModule;
import app.rate.SimpleRatePresenterFactory;
import app.rate.SimpleRatePresenter;
import app.rating3.RatePrompt;
import app.rewards.video.TopUpChipsModel;
import app.ads.loader.RewardVideoLauncherProvider;
import app.sale.ShopViewInjector;
import app.session.SessionTracker;
import app.settings.SettingsComponent;
import app.settings.SettingsModule;
import app.settings.SettingsPresenterFactory;
import app.settings.view.SettingsViewBinder;
import app.shop.ShopDialogComponent;
import app.shop.ShopPresenterFactory;
import app.shop.ShopDialogPresenterFactory;
import app.shop.presenter.ShopPresenter;
import app.simplerate.SimpleRateDialog;
import app.simplerate.SimpleRateDialogInjector;
import activityresult.OnActivityResultHandlerManager;
import app.cytaza.CytaZaPresenter;
import app.cytaza.di.CytaZaComponent;
import app.di4.RewardedVideoPresenterFactory;
import app.di4.ModuleProviderFactory;
import app.summary.SummaryPresenter;
import app.timer2.SlotSpinTimer;
import app.topup.rewardedvideo.TopUpTallaRen;
import ads.availability.AdAvailabilityListener;
import binding.FieldAssigner;
import binding.GoldRewardedVideoDialog;
import tallaren.TallaRenDialog;
import tallaren.TallaRenDialogInjector;
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController;
import com.dorvato.poker.presentation.shop.view.ShopDialog;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import poker.settings.SettingsActions;
import presentation.mainmenu.MainMenuPresenter;
import retention.RetentionChecker;
import rewardedvideo.RewardedVideoModelFactory;
import rewardedvideo.GoldRewardPresenter;
import rewardedvideo.GoldRewardProvider;
import rewardedvideo.gold.GoldRewardedVideoSource;
import spin.CytaZaModel;
import cytaza.dialog.CytaZaRewardedVideoDialog;
import cytaza.dialog.CytaZaRewardedVideoDialogInjector;

// Dagger component wiring the app-wide singletons and the master screen's subcomponents.
public final class MasterScreenComponentImpl implements AnalyticsComponent {
  /**
   * The fields are raw Providers, each assigned once in initialize and read afterwards only
   * through get() followed by a cast. The suffix letters follow the order in which initialize
   * assigns them. Every nested component reads the same DoubleCheck wrapper, so an app-level
   * object is shared by every screen built from this component.
   */
  private Provider providerA;
  private Provider providerB;
  private Provider providerC;
  private Provider providerD;
  private Provider providerE;
  private Provider providerF;
  private Provider providerG;
  private Provider providerH;
  private Provider providerI;
  private Provider providerJ;
  private Provider providerK;
  private Provider providerL;
  private Provider providerM;
  private Provider providerN;
  /**
   * O is built by MoneyHolderFactory from A. The activity receives it as its MoneyHolder, P, T, U,
   * Ae and Ah are built on it, and many presenters below take it as well, so every screen and
   * dialog reads one money holder.
   */
  private Provider providerO;
  private Provider providerP;
  private Provider providerQ;
  private Provider providerR;
  private Provider providerS;
  private Provider providerT;
  private Provider providerU;
  private Provider providerV;
  private Provider providerW;
  private Provider providerX;
  private Provider providerY;
  private Provider providerZ;
  private Provider providerAa;
  private Provider providerAb;
  private Provider providerAc;
  private Provider providerAd;
  private Provider providerAe;
  private Provider providerAf;
  private Provider providerAg;
  private Provider providerAh;

  /**
   * Each app-level accessor returns the object cached by one DoubleCheck provider. The first call
   * triggers construction, and later calls, from here or from any subcomponent that holds the same
   * provider, return that same object. F's factory was given E's provider.
   */
  @Override
  public DebugTools debugTools() {
    return (DebugTools) providerF.get();
  }

  /**
   * G is also passed to M, V, the screen's releasable controller, every shop presenter, the
   * settings presenters and the lobby profile presenter, so the remote config returned here is the
   * one they all read.
   */
  @Override
  public RemoteConfig remoteConfig() {
    return (RemoteConfig) providerG.get();
  }

  /**
   * K is created from J and A, and J itself comes from ModuleProfileFactory with A, so this
   * accessor rests on two providers that share A. Nothing else in this class reads K.
   */
  @Override
  public SlotSpinTimer slotSpinTimer() {
    return (SlotSpinTimer) providerK.get();
  }

  /**
   * L needs only the module. The card and overlay presenters also receive it, so the group manager
   * returned here is the one they use.
   */
  @Override
  public GroupManager groupManager() {
    return (GroupManager) providerL.get();
  }

  /**
   * The object returned is U, cast to ServerInfoSender. U is the one app provider built from six
   * others, M, N, O, Q, R and T, and initialize assigns all of them earlier. Nothing else in this
   * class reads U.
   */
  @Override
  public ServerInfoSender adTimer() {
    return (ServerInfoSender) providerU.get();
  }

  /**
   * D is built from A, B and C, so the split-test provider shares its A and B instances with
   * everything else that takes them.
   */
  @Override
  public SplitTestProvider splitTestProvider() {
    return (SplitTestProvider) providerD.get();
  }

  @Override
  public GarreLinTicketGiver garreLinTicketGiver() {
    return (GarreLinTicketGiver) providerI.get();
  }

  /**
   * B is also set on the activity as its SessionTracker and passed to D, V, the screen's rate
   * model, the overlay and card presenters and the settings presenters, so each of them sees this
   * same object.
   */
  @Override
  public SessionTracker sessionTracker() {
    return (SessionTracker) providerB.get();
  }

  /**
   * Each call yields a new screen component with its own twenty-one cached providers, so two calls
   * give two TopUpChipsModels and two launchers while the app-level objects stay shared. A null
   * module fails with NullPointerException inside the screen's initialize.
   */
  @Override
  public MasterScreenComponent screenComponent(final ActivityModule module) {
    return new ScreenSubcomponentImpl(module);
  }

  /**
   * Only Builder.build calls this, after checking that appModule is set. All wiring happens in
   * initialize.
   */
  private MasterScreenComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * builder().appModule(module).build() is the only way to obtain an instance, since the
   * constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call receives the current value of the fields it lists, so a provider must be
   * assigned before any later provider that takes it. Moving providerA below providerB would hand
   * ModuleCashFactory a null. Nothing calls get() here, so none of the bound objects is requested
   * yet; DoubleCheck defers each factory until the first get() on its wrapper.
   */
  private void initialize(final Builder builder) {
    // A takes only the module and is passed on to B, D, H, I, J, K, O, Q, R, T, V, W, Z, Ab, Ac
    // and Ag here, and to several screen and lobby providers, which is why it comes first.
    this.providerA =
        DoubleCheck.provider(
            PrefsStorageManagerFactory.create(
                builder.appModule));
    // B needs only A, so it can follow A directly. sessionTracker() returns this instance.
    this.providerB =
        DoubleCheck.provider(
            ModuleCashFactory.create(
                builder.appModule, providerA));
    // C takes only the module and, at this level, only D reads it, which is why it sits between B
    // and D. It is unrelated to the screen's own providerC.
    this.providerC =
        DoubleCheck.provider(
            ModuleSpinFactory.create(
                builder.appModule));
    // D is the first provider with three inputs, and all three, A, B and C, are assigned above it.
    this.providerD =
        DoubleCheck.provider(
            ModuleStateFactory.create(
                builder.appModule, providerA, providerB, providerC));
    // E takes only the module. F and S are built from it, and the settings presenters receive it
    // directly as the app-level E, distinct from the screen's billing engine E.
    this.providerE =
        DoubleCheck.provider(
            ModuleSettingsFactory.create(
                builder.appModule));
    // F is built from E and is read only through debugTools(); no other provider in this class
    // takes it.
    this.providerF =
        DoubleCheck.provider(
            ModuleEquityFactory.create(
                builder.appModule, providerE));
    // G needs only the module. M, V and several screen-level and dialog providers read it, so it
    // must come before M.
    this.providerG =
        DoubleCheck.provider(
            ModuleRemoteConfigFactory.create(
                builder.appModule));
    // H is built from A. The screen's purchase processing, the lobby profile presenter and both
    // lucky wheel models also receive this app-level H, not the screen's rate-state H.
    this.providerH =
        DoubleCheck.provider(
            ModuleTimerFactory.create(
                builder.appModule, providerA));
    // providerI, returned by garreLinTicketGiver(), reads H and A, so H must already be assigned.
    // The lucky wheel presenter also takes this provider.
    this.providerI =
        DoubleCheck.provider(
            ModulePairDependencyFactory.create(
                builder.appModule, providerH, providerA));
    // J is built from A. K reads it, and the screen's purchase processing receives this app-level
    // J, which is unrelated to the screen's rate model J.
    this.providerJ =
        DoubleCheck.provider(
            ModuleProfileFactory.create(
                builder.appModule, providerA));
    // K combines J and A, so both must already be assigned; slotSpinTimer() is its only reader.
    this.providerK =
        DoubleCheck.provider(
            ModuleTwoDependencyFactory.create(
                builder.appModule, providerJ, providerA));
    this.providerL =
        DoubleCheck.provider(
            ModuleRootFactory.create(
                builder.appModule));
    // M is built from G and, among the providers shown, only U reads it.
    this.providerM =
        DoubleCheck.provider(
            ModuleRewardFactory.create(
                builder.appModule, providerG));
    // N takes only the module. U reads it, and injectActivity sets it on the activity cast to
    // AppInForegroundTracker.
    this.providerN =
        DoubleCheck.provider(
            ModuleMoneyFactory.create(
                builder.appModule));
    // O is built from A alone. P, T, U, Ae and Ah depend on it, so it must come before all five.
    this.providerO =
        DoubleCheck.provider(
            MoneyHolderFactory.create(
                builder.appModule, providerA));
    // P is built from O and feeds Q, Aa, Ab and the lucky wheel screen model.
    this.providerP =
        DoubleCheck.provider(
            MoneyGranterFactory.create(
                builder.appModule, providerO));
    // Q needs both A and P assigned. U, Ab, the overlay and card presenters, every summary
    // presenter and the lobby profile presenter read it.
    this.providerQ =
        DoubleCheck.provider(
            LevelManagerFactory.create(
                builder.appModule, providerA, providerP));
    // R is built from A. U, the card and overlay presenters, every summary presenter and the lobby
    // profile presenter read it.
    this.providerR =
        DoubleCheck.provider(
            AvatarManagerFactory.create(
                builder.appModule, providerA));
    // S is built from E. T, the screen's launcher and ad-availability listener read it, and so
    // does every reward, gold-reward and CytaZa presenter, as its last input.
    this.providerS =
        DoubleCheck.provider(
            ApplicationDependencyFactory.create(
                builder.appModule, providerE));
    // T needs A, O and S. It is set on the activity as Playback and feeds U, V, the screen's rate
    // model and game-play description, and the overlay, card, summary and settings presenters.
    this.providerT =
        DoubleCheck.provider(
            ModuleLevelFactory.create(
                builder.appModule, providerA, providerO, providerS));
    // U waits until M, N, O, Q, R and T are all assigned.
    this.providerU =
        DoubleCheck.provider(
            ModuleSixDependencyFactory.create(
                builder.appModule, providerM, providerN, providerO, providerQ, providerR, providerT));
    // V needs B, A, T and G. The screen's B, C, D, F, J and M read it, as do the shop, settings,
    // overlay, card and lobby profile presenters.
    this.providerV =
        DoubleCheck.provider(
            ModuleSlotFactory.create(
                builder.appModule, providerB, providerA, providerT, providerG));
    // W is built from A. X and Ae here, the screen's top-up model, top-up video and gold source,
    // the lobby profile presenter and the CytaZa model read it.
    this.providerW =
        DoubleCheck.provider(
            ModuleBillingFactory.create(
                builder.appModule, providerA));
    // X reads W. RewardVideoLauncherProviderFactory and AdAvailabilityListenerProvider take it.
    this.providerX =
        DoubleCheck.provider(
            ModuleFirebaseFactory.create(
                builder.appModule, providerW));
    // Y takes only the module. The screen's launcher and every privacy settings presenter read it.
    this.providerY =
        DoubleCheck.provider(
            ModuleAppFactory.create(
                builder.appModule));
    // Z is built from A. The purchase processing, the gold source and the shop, overlay, card and
    // lobby profile presenters read it.
    this.providerZ =
        DoubleCheck.provider(
            ModuleDependencyFactory.create(
                builder.appModule, providerA));
    // Aa is built from P and is read only by the overlay and card presenters.
    this.providerAa =
        DoubleCheck.provider(
            RewardBoostControllerFactory.create(
                builder.appModule, providerP));
    // Ab needs P, Q and A, so it must follow Q. Like Aa, it goes only to the overlay and card
    // presenters.
    this.providerAb =
        DoubleCheck.provider(
            ModuleSplitFactory.create(
                builder.appModule, providerP, providerQ, providerA));
    // Ac is built from A. The overlay, card and settings presenters read it.
    this.providerAc =
        DoubleCheck.provider(
            ModuleChipsFactory.create(
                builder.appModule, providerA));
    // Ad takes only the module and is read only by the privacy settings presenters.
    this.providerAd =
        DoubleCheck.provider(
            ModuleOnlyFactory.create(
                builder.appModule));
    // Ae needs O and W. Every reward presenter receives it as its first provider, so all TallaRen
    // dialogs share one Ae.
    this.providerAe =
        DoubleCheck.provider(
            ModuleConfigFactory.create(
                builder.appModule, providerO, providerW));
    // Af takes only the module and is read only by the lobby profile presenter.
    this.providerAf =
        DoubleCheck.provider(
            PrizeNotificationManagerFactory.create(
                builder.appModule));
    // Ag is built from A and is read only by the lucky wheel screen model.
    this.providerAg =
        DoubleCheck.provider(
            LuckyWheelScreenRepoFactory.create(
                builder.appModule, providerA));
    // Ah is built from O and is read only by the lucky wheel presenter. It is the last assignment,
    // and no provider above depends on it.
    this.providerAh =
        DoubleCheck.provider(
            MoneyProviderFactory.create(
                builder.appModule, providerO));
  }

  /**
   * Holds one AppModule until build. The component reads it only while initialize runs.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * checkNotNull throws NullPointerException at once on null, so a null module is reported here
     * rather than at build. A second call replaces the first module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Each call creates a new component with its own caches, so building twice from one builder
     * gives two independent sets of app-level objects.
     */
    public AnalyticsComponent build() {
      // This branch runs only when appModule(...) was never called, since the setter rejects null.
      // The message reads, for example, "app.di.AppModule must be set".
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new MasterScreenComponentImpl(this);
    }
  }

  /**
   * A non-static inner class, so it reads the enclosing component's fields. Each instance caches
   * its own rate, billing, purchase, reward-video and navigation objects for one ActivityModule.
   */
  private final class ScreenSubcomponentImpl implements MasterScreenComponent {
    /**
     * Kept after the null check. Every provider below was built from this same module reference.
     */
    private ActivityModule module;
    private Provider providerB;
    private Provider providerC;
    private Provider providerD;
    private Provider providerE;
    private Provider providerF;
    private Provider providerG;
    private Provider providerH;
    private Provider providerI;
    private Provider providerJ;
    private Provider providerK;
    private Provider providerL;
    private Provider providerM;
    private Provider providerN;
    private Provider providerO;
    private Provider providerP;
    private Provider providerQ;
    private Provider providerR;
    private Provider providerS;
    private Provider providerT;
    private Provider providerU;
    private Provider providerV;

    /**
     * Construction and wiring happen together, so the component is complete once screenComponent
     * returns.
     */
    private ScreenSubcomponentImpl(final ActivityModule module) {
      this.initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ActivityModule module) {
      this.module = Preconditions.checkNotNull(module);
      // B reads app A and V. It is the one instance handed to both the launcher C and the
      // releasable controller D, and the overlay and card presenters also take it.
      this.providerB =
          DoubleCheck.provider(
              InterstitialPacerProvider.create(
                  module, MasterScreenComponentImpl.this.providerA, MasterScreenComponentImpl.this.providerV));
      // C mixes four app-level providers with this screen's B. Every RewardPresenterFactory,
      // GoldRewardProvider and ModuleProviderFactory call below receives this same provider.
      // All rewarded-video presenters in one screen therefore share one
      // RewardVideoLauncherProvider, and that is also the one set on the activity.
      this.providerC =
          DoubleCheck.provider(
              RewardVideoLauncherProviderFactory.create(
                  module,
                  MasterScreenComponentImpl.this.providerV,
                  MasterScreenComponentImpl.this.providerX,
                  MasterScreenComponentImpl.this.providerS,
                  MasterScreenComponentImpl.this.providerY,
                  this.providerB));
      // D reads app G, this screen's B and app V. The activity gets it as its interstitial
      // controller, releasableController() returns it, and the overlay, card and lobby profile
      // presenters share it.
      this.providerD =
          DoubleCheck.provider(
              ReleasableControllerProvider.create(
                  module,
                  MasterScreenComponentImpl.this.providerG,
                  this.providerB,
                  MasterScreenComponentImpl.this.providerV));
      // E depends only on app A, yet each screen component builds its own billing engine. That
      // engine is then shared by the activity, the purchase processing and the shop,
      // need-more-chips, settings and lucky wheel presenters of that screen.
      this.providerE =
          DoubleCheck.provider(
              BillingEngineProvider.create(
                  module, MasterScreenComponentImpl.this.providerA));
      // Only E here is this screen's provider. A, H, V, O, Z and J are app-level, so H and J are
      // the ModuleTimerFactory and ModuleProfileFactory outputs, not the screen's rate providers.
      // F then feeds Q and the overlay, card and lobby profile presenters.
      this.providerF =
          DoubleCheck.provider(
              PurchaseProcessingProvider.create(
                  module,
                  MasterScreenComponentImpl.this.providerA,
                  this.providerE,
                  MasterScreenComponentImpl.this.providerH,
                  MasterScreenComponentImpl.this.providerV,
                  MasterScreenComponentImpl.this.providerO,
                  MasterScreenComponentImpl.this.providerZ,
                  MasterScreenComponentImpl.this.providerJ));
      // G takes only the module. injectActivity sets it as the slot timer controller, cast to
      // OnActivityResultHandlerManager, and nothing else here reads it.
      this.providerG =
          DoubleCheck.provider(
              SlotTimerControllerFactory.create(
                  module));
      // This rate-state H is distinct from app H, and only J reads it.
      this.providerH =
          DoubleCheck.provider(
              RateStateRepositoryProvider.create(
                  module, MasterScreenComponentImpl.this.providerA));
      this.providerI =
          DoubleCheck.provider(
              RateBaseRulesProvider.create(
                  module));
      this.providerJ =
          DoubleCheck.provider(
              RateModelProvider.create(
                  module,
                  this.providerH,
                  this.providerI,
                  MasterScreenComponentImpl.this.providerB,
                  MasterScreenComponentImpl.this.providerT,
                  MasterScreenComponentImpl.this.providerO,
                  MasterScreenComponentImpl.this.providerV));
      // K wraps J and reaches the activity as its RatePrompt; no other provider takes it.
      this.providerK =
          DoubleCheck.provider(
              RatePromptProvider.create(
                  module, this.providerJ));
      // L is built from app A and is read only by the activity, as its RetentionChecker.
      this.providerL =
          DoubleCheck.provider(
              RetentionCheckerProvider.create(
                  module, MasterScreenComponentImpl.this.providerA));
      // M must follow C because it takes this screen's launcher, and it also reads app V, X and S.
      // N, every shop presenter, the lucky wheel presenter and the lobby profile presenter take M,
      // and adAvailabilityListener() returns it.
      this.providerM =
          DoubleCheck.provider(
              AdAvailabilityListenerProvider.create(
                  module,
                  MasterScreenComponentImpl.this.providerV,
                  this.providerC,
                  MasterScreenComponentImpl.this.providerX,
                  MasterScreenComponentImpl.this.providerS));
      // N is the object topUpChipsModel() returns. O below is built from it, so one screen has one
      // TopUpChipsModel behind its TopUpTallaRen.
      this.providerN =
          DoubleCheck.provider(
              TopUpChipsModelProvider.create(
                  module,
                  MasterScreenComponentImpl.this.providerO,
                  MasterScreenComponentImpl.this.providerW,
                  MasterScreenComponentImpl.this.providerA,
                  this.providerM));
      // O must follow N. Every reward presenter takes it, and topUpTallaRen() returns it. App W is
      // passed here as well as into N.
      this.providerO =
          DoubleCheck.provider(
              TopUpTallaRenProvider.create(
                  module,
                  this.providerN,
                  MasterScreenComponentImpl.this.providerW));
      // P reads app Z and W. It is returned by goldRewardedVideoSource() and given to every
      // gold-reward presenter and to the lobby profile presenter, so they all share one source per
      // screen.
      this.providerP =
          DoubleCheck.provider(
              GoldRewardedVideoSourceProvider.create(
                  module,
                  MasterScreenComponentImpl.this.providerZ,
                  MasterScreenComponentImpl.this.providerW));
      // Q must follow F because it takes this screen's purchase processing. The overlay and card
      // presenters read it.
      this.providerQ =
          DoubleCheck.provider(
              GamePlayDescriptionProviderFactory.create(
                  module,
                  MasterScreenComponentImpl.this.providerA,
                  this.providerF,
                  MasterScreenComponentImpl.this.providerT));
      // R, S, T, U and V take only the module. R goes to the settings and privacy presenters.
      this.providerR =
          DoubleCheck.provider(
              UrlOpenerProvider.create(
                  module));
      // S goes only to the settings presenters.
      this.providerS =
          DoubleCheck.provider(
              EmailOpenerProvider.create(
                  module));
      // This T goes to the settings, simple rate and lobby profile presenters and is distinct from
      // app T.
      this.providerT =
          DoubleCheck.provider(
              GooglePlayPageProvider.create(
                  module));
      // U is read only by the privacy settings routers.
      this.providerU =
          DoubleCheck.provider(
              ActivityProvider.create(
                  module));
      // This V is read only by the lobby profile presenter and is distinct from app V.
      this.providerV =
          DoubleCheck.provider(
              LobbyNavigationFactory.create(
                  module));
    }

    /**
     * injectActivity returns the activity, but the result is unused here.
     */
    @Override
    public void inject(final MasterScreenActivity activity) {
      injectActivity(activity);
    }

    /**
     * Eleven setters run in this order. The first get() on each provider constructs and caches its
     * object, so the launcher is the first screen object requested. Each cast is checked at run
     * time, so a binding of another type throws ClassCastException here. Injecting a second
     * activity through the same component gives it the same screen and app instances.
     */
    private MasterScreenActivity injectActivity(final MasterScreenActivity instance) {
      ActivityInjector.setRewardVideoLauncherProvider(
          instance, (RewardVideoLauncherProvider) this.providerC.get());
      ActivityInjector.setInterstitialController(
          instance, (ReleasableController) this.providerD.get());
      // This money holder is app-level, so every activity injected from any screen component of
      // this app component receives the same one.
      ActivityInjector.setMoneyHolder(
          instance,
          (MoneyHolder) MasterScreenComponentImpl.this.providerO.get());
      ActivityInjector.setPlayback(
          instance, (Playback) MasterScreenComponentImpl.this.providerT.get());
      // N comes from ModuleMoneyFactory and is cast to AppInForegroundTracker on its way to the
      // activity.
      ActivityInjector.setAutoAnalytics(
          instance,
          (AppInForegroundTracker) MasterScreenComponentImpl.this.providerN.get());
      ActivityInjector.setSessionTracker(
          instance,
          (SessionTracker) MasterScreenComponentImpl.this.providerB.get());
      ActivityInjector.setPurchaseProcessing(
          instance, (PurchaseProcessing) this.providerF.get());
      ActivityInjector.setBillingEngine(
          instance, (BillingEngine) this.providerE.get());
      ActivityInjector.setSlotTimerController(
          instance, (OnActivityResultHandlerManager) this.providerG.get());
      ActivityInjector.setRatePrompt(
          instance, (RatePrompt) this.providerK.get());
      ActivityInjector.setRetentionChecker(
          instance, (RetentionChecker) this.providerL.get());
      return instance;
    }

    /**
     * Each call builds a new overlay with its own TalroTixPresenter. That presenter's
     * dependencies still come from this screen and from the app component.
     */
    @Override
    public OverlaySubcomponent overlaySubcomponent(final CashScreenModule module) {
      return new OverlaySubcomponentImpl(module);
    }

    /**
     * Each call builds a new card component with its own SngGameActions, backed by this screen's
     * shared purchase, billing and rate providers.
     */
    @Override
    public CardSubcomponent cardSubcomponent(final CardModule module) {
      return new CardSubcomponentImpl(module);
    }

    /**
     * Each call builds a new lobby with its own wheel-hint store and main-menu presenter. The
     * module must be non-null, or the lobby's initialize throws.
     */
    @Override
    public LobbyComponent lobbyComponent(final ProfileModelFactory module) {
      return new LobbySubcomponentImpl(module);
    }

    /**
     * Repeated calls return the one model cached for this screen component.
     */
    @Override
    public TopUpChipsModel topUpChipsModel() {
      return (TopUpChipsModel) providerN.get();
    }

    /**
     * This is the same instance the activity holds as its interstitial controller.
     */
    @Override
    public ReleasableController releasableController() {
      return (ReleasableController) providerD.get();
    }

    @Override
    public RewardVideoLauncherProvider rewardVideoLauncherProvider() {
      return (RewardVideoLauncherProvider) providerC.get();
    }

    /**
     * This is P, the same source every gold-reward presenter of this screen receives.
     */
    @Override
    public GoldRewardedVideoSource goldRewardedVideoSource() {
      return (GoldRewardedVideoSource) providerP.get();
    }

    /**
     * This is O, built on N, the same top-up video every reward presenter of this screen receives.
     */
    @Override
    public TopUpTallaRen topUpTallaRen() {
      return (TopUpTallaRen) providerO.get();
    }

    @Override
    public AdAvailabilityListener adAvailabilityListener() {
      // This is M, the same listener passed into N and into every shop presenter of this screen.
      return (AdAvailabilityListener) providerM.get();
    }

    /**
     * Cash-screen overlay of one screen. It owns only the TalroTixPresenter. Its child
     * components do not read that presenter; they take the screen's purchase, billing and
     * reward-video providers directly.
     */
    private final class OverlaySubcomponentImpl implements OverlaySubcomponent {
      /**
       * The CashScreenModule reference is kept after the null check.
       */
      private CashScreenModule module;

      private Provider providerB;

      private OverlaySubcomponentImpl(final CashScreenModule module) {
        this.initialize(module);
      }

      private void initialize(final CashScreenModule module) {
        this.module = Preconditions.checkNotNull(module);
        // Sixteen providers follow the module, mixing app and screen levels. B appears twice,
        // first as this screen's interstitial pacer and last as the app B that sessionTracker()
        // returns, so the order and qualifiers must match the factory's parameter list.
        this.providerB =
            DoubleCheck.provider(
                CashScreenPresenterFactory.create(
                    module,
                    MasterScreenComponentImpl.this.providerO,
                    MasterScreenComponentImpl.this.providerZ,
                    MasterScreenComponentImpl.this.providerQ,
                    MasterScreenComponentImpl.this.providerAa,
                    MasterScreenComponentImpl.this.providerAb,
                    MasterScreenComponentImpl.this.providerAc,
                    ScreenSubcomponentImpl.this.providerF,
                    MasterScreenComponentImpl.this.providerT,
                    ScreenSubcomponentImpl.this.providerN,
                    ScreenSubcomponentImpl.this.providerQ,
                    ScreenSubcomponentImpl.this.providerB,
                    MasterScreenComponentImpl.this.providerR,
                    MasterScreenComponentImpl.this.providerV,
                    ScreenSubcomponentImpl.this.providerD,
                    MasterScreenComponentImpl.this.providerL,
                    MasterScreenComponentImpl.this.providerB));
      }

      /**
       * Each call creates a new need-more-chips component backed by screen E and app O.
       */
      @Override
      public NeedMoreChipsOfferComponent needMoreChipsOfferComponent(final NeedMoreChipsOfferFactory module) {
        return new OverlayNeedMoreChipsSubcomponentImpl(module);
      }

      @Override
      public SettingsComponent settingsComponent(final SettingsModule module) {
        return new OverlaySettingsSubcomponentImpl(module);
      }

      /**
       * Returns the overlay's one cached TalroTixPresenter. A new overlay from overlaySubcomponent
       * gets a different presenter.
       */
      @Override
      public TalroTixPresenter cashScreenPresenter() {
        return (TalroTixPresenter) providerB.get();
      }

      /**
       * Each call creates a summary component with fresh summary presenter and view objects.
       */
      @Override
      public SummaryComponent summaryComponent(final SummaryModule module) {
        return new OverlaySummarySubcomponentImpl(module);
      }

      /**
       * Each call gives a new reward component and so a new TallaRenPresenter.
       */
      @Override
      public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
        return new OverlayRewardPresenterSubcomponentImpl(module);
      }

      /**
       * Each call gives a new shop component with its own ShopPresenter.
       */
      @Override
      public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
        return new OverlayShopSubcomponentImpl(module);
      }

      /**
       * Chips reward dialog reached from the cash-screen overlay. A new instance means a new
       * TallaRenPresenter. The top-up video (screen O), the launcher (screen C) and the
       * app-level Ae and S stay shared.
       */
      private final class OverlayRewardPresenterSubcomponentImpl
          implements RewardPresenter {
        private TallaRenDialogModule module;

        private Provider providerB;

        private OverlayRewardPresenterSubcomponentImpl(final TallaRenDialogModule module) {
          this.initialize(module);
        }

        private void initialize(final TallaRenDialogModule module) {
          this.module = Preconditions.checkNotNull(module);
          this.providerB =
              DoubleCheck.provider(
                  RewardPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerAe,
                      ScreenSubcomponentImpl.this.providerO,
                      ScreenSubcomponentImpl.this.providerC,
                      MasterScreenComponentImpl.this.providerS));
        }

        @Override
        public void inject(final TallaRenDialog dialog) {
          // The dialog returned by injectDialog is unused.
          injectDialog(dialog);
        }

        /**
         * Attaches the presenter through TallaRenDialogInjector and returns the dialog
         * unchanged. Injecting twice through this component attaches the same presenter.
         */
        private TallaRenDialog injectDialog(final TallaRenDialog instance) {
          TallaRenDialogInjector.attachPresenter(
              instance, (TallaRenPresenter) this.providerB.get());
          return instance;
        }
      }

      /**
       * Shop opened from the overlay. Its ShopPresenter is created once per component, and its
       * reward and gold children take this screen's top-up video, gold source and launcher rather
       * than this presenter.
       */
      private final class OverlayShopSubcomponentImpl implements ShopDialogComponent {
        private ShopPresenterFactory module;

        private Provider providerB;

        private OverlayShopSubcomponentImpl(final ShopPresenterFactory module) {
          this.initialize(module);
        }

        private void initialize(final ShopPresenterFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // The same six providers, screen E and M followed by app O, Z, V and G, are passed in
          // each of the seven shop components in this class. A change to ShopPresenter's inputs
          // has to be made in each of them.
          this.providerB =
              DoubleCheck.provider(
                  ShopDialogPresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerE,
                      ScreenSubcomponentImpl.this.providerM,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerZ,
                      MasterScreenComponentImpl.this.providerV,
                      MasterScreenComponentImpl.this.providerG));
        }

        /**
         * A new reward component per call. Its presenter does not read this shop's presenter.
         */
        @Override
        public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
          return new OverlayShopRewardSubcomponentImpl(module);
        }

        @Override
        public void inject(final ShopDialog dialog) {
          injectDialog(dialog);
        }

        /**
         * A new gold-reward component per call, reading this screen's P and C.
         */
        @Override
        public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
          return new OverlayShopGoldSubcomponentImpl(module);
        }

        /**
         * ShopViewInjector receives the cached presenter, so injecting a dialog twice through this
         * component attaches the same ShopPresenter.
         */
        private ShopDialog injectDialog(final ShopDialog instance) {
          ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
          return instance;
        }

        /**
         * Gold reward dialog opened from the overlay's shop. It owns one presenter and nothing
         * else.
         */
        private final class OverlayShopGoldSubcomponentImpl
            implements GoldRewardPresenter {
          private RewardedVideoModelFactory module;

          private Provider providerB;

          private OverlayShopGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
            this.initialize(module);
          }

          private void initialize(final RewardedVideoModelFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // Each of the eight gold-reward components in this class passes screen P, screen C and
            // app S in this order, so every gold presenter of one screen shares its gold source
            // and launcher.
            this.providerB =
                DoubleCheck.provider(
                    GoldRewardProvider.create(
                        module,
                        ScreenSubcomponentImpl.this.providerP,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          @Override
          public void inject(final GoldRewardedVideoDialog dialog) {
            injectDialog(dialog);
          }

          private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
            // FieldAssigner receives the GoldRewardProvider output cast to WelroTecPresenter. A
            // binding of another type would throw ClassCastException here.
            FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
            return instance;
          }
        }

        /**
         * Reward dialog opened from the overlay's shop. Its wiring matches the overlay's own
         * reward component.
         */
        private final class OverlayShopRewardSubcomponentImpl implements RewardPresenter {
          private TallaRenDialogModule module;

          private Provider providerB;

          private OverlayShopRewardSubcomponentImpl(final TallaRenDialogModule module) {
            this.initialize(module);
          }

          private void initialize(final TallaRenDialogModule module) {
            this.module = Preconditions.checkNotNull(module);
            // Ae, screen O, screen C and app S, the four inputs that each of the ten reward
            // components in this class passes.
            this.providerB =
                DoubleCheck.provider(
                    RewardPresenterFactory.create(
                        module,
                        MasterScreenComponentImpl.this.providerAe,
                        ScreenSubcomponentImpl.this.providerO,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          @Override
          public void inject(final TallaRenDialog dialog) {
            injectDialog(dialog);
          }

          private TallaRenDialog injectDialog(final TallaRenDialog instance) {
            TallaRenDialogInjector.attachPresenter(
                instance, (TallaRenPresenter) this.providerB.get());
            return instance;
          }
        }
      }

      /**
       * Settings reached from the overlay. It owns the SettingsActions presenter and creates
       * privacy children.
       */
      private final class OverlaySettingsSubcomponentImpl implements SettingsComponent {
        private SettingsModule module;

        private Provider providerB;

        private OverlaySettingsSubcomponentImpl(final SettingsModule module) {
          this.initialize(module);
        }

        private void initialize(final SettingsModule module) {
          this.module = Preconditions.checkNotNull(module);
          // Twelve providers follow the module. Two names appear at both levels and refer to
          // different objects. App E is distinct from screen E, which is the BillingEngine. App T,
          // which is Playback, is distinct from screen T, which comes from GooglePlayPageProvider. The
          // qualifier decides which one the presenter gets.
          this.providerB =
              DoubleCheck.provider(
                  SettingsPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerE,
                      ScreenSubcomponentImpl.this.providerR,
                      ScreenSubcomponentImpl.this.providerS,
                      MasterScreenComponentImpl.this.providerAc,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerB,
                      MasterScreenComponentImpl.this.providerG,
                      ScreenSubcomponentImpl.this.providerT,
                      ScreenSubcomponentImpl.this.providerJ,
                      ScreenSubcomponentImpl.this.providerE,
                      MasterScreenComponentImpl.this.providerV,
                      MasterScreenComponentImpl.this.providerT));
        }

        @Override
        public void inject(final SettingsViewController controller) {
          injectView(controller);
        }

        /**
         * Each call builds a privacy component with its own router and presenter.
         */
        @Override
        public PresenterBinding privacySettingsComponent(final PrivacySettingsModule module) {
          return new OverlaySettingsPresenterSubcomponentImpl(module);
        }

        private SettingsViewController injectView(final SettingsViewController instance) {
          // The presenter is cached, so the controller gets the same SettingsActions on each
          // injection through this component.
          SettingsViewBinder.attachPresenter(instance, (SettingsActions) this.providerB.get());
          return instance;
        }

        /**
         * Privacy settings reached from the overlay's settings. It holds a router and a presenter
         * built on it.
         */
        private final class OverlaySettingsPresenterSubcomponentImpl
            implements PresenterBinding {
          private PrivacySettingsModule module;

          private Provider providerB;

          private Provider providerC;

          private OverlaySettingsPresenterSubcomponentImpl(
              final PrivacySettingsModule module) {
            this.initialize(module);
          }

          private void initialize(final PrivacySettingsModule module) {
            this.module = Preconditions.checkNotNull(module);
            // The router reads screen U, the ActivityProvider output. It must be assigned before
            // C, which takes it.
            this.providerB =
                DoubleCheck.provider(
                    PrivacySettingsRouterFactory.create(module, ScreenSubcomponentImpl.this.providerU));
            // C combines this component's router with screen R from UrlOpenerProvider and app Y
            // and Ad.
            this.providerC =
                DoubleCheck.provider(
                    PrivacySettingsPresenterFactory.create(
                        module,
                        this.providerB,
                        ScreenSubcomponentImpl.this.providerR,
                        MasterScreenComponentImpl.this.providerY,
                        MasterScreenComponentImpl.this.providerAd));
          }

          @Override
          public void inject(final PrivacySettingsFragment fragment) {
            injectFragment(fragment);
          }

          private PrivacySettingsFragment injectFragment(final PrivacySettingsFragment instance) {
            // Only the presenter C reaches the fragment; the router is passed to nothing else in
            // this component.
            PrivacySettingsInjector.attachPresenter(
                instance, (PrivacySettingsPresenter) this.providerC.get());
            return instance;
          }
        }
      }

      /**
       * Summary opened from the overlay, with two providers: the presenter, then a view built on
       * it.
       */
      private final class OverlaySummarySubcomponentImpl implements SummaryComponent {
        private SummaryModule module;

        private Provider providerB;

        private Provider providerC;

        private OverlaySummarySubcomponentImpl(final SummaryModule module) {
          this.initialize(module);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SummaryModule module) {
          this.module = Preconditions.checkNotNull(module);
          // SummaryPresenterFactory reads only the app-level O, R, T and Q, with no screen-level
          // provider.
          this.providerB =
              DoubleCheck.provider(
                  SummaryPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerR,
                      MasterScreenComponentImpl.this.providerT,
                      MasterScreenComponentImpl.this.providerQ));
          // C is built from B, so B must be assigned first.
          this.providerC =
              DoubleCheck.provider(
                  SummaryViewFactory.create(
                      module, this.providerB));
        }

        /**
         * Each call gives a new shop component under this summary.
         */
        @Override
        public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
          return new OverlaySummaryShopSubcomponentImpl(module);
        }

        /**
         * The object returned is C, from SummaryViewFactory, cast to SummaryPresenter. B's
         * presenter is passed only to C's factory.
         */
        @Override
        public SummaryPresenter summaryPresenter() {
          return (SummaryPresenter) providerC.get();
        }

        private final class OverlaySummaryShopSubcomponentImpl implements ShopDialogComponent {
          private ShopPresenterFactory module;

          private Provider providerB;

          private OverlaySummaryShopSubcomponentImpl(final ShopPresenterFactory module) {
            this.initialize(module);
          }

          private void initialize(final ShopPresenterFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // The same six inputs as every other shop component here.
            this.providerB =
                DoubleCheck.provider(
                    ShopDialogPresenterFactory.create(
                        module,
                        ScreenSubcomponentImpl.this.providerE,
                        ScreenSubcomponentImpl.this.providerM,
                        MasterScreenComponentImpl.this.providerO,
                        MasterScreenComponentImpl.this.providerZ,
                        MasterScreenComponentImpl.this.providerV,
                        MasterScreenComponentImpl.this.providerG));
          }

          @Override
          public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
            // A new reward component per call, with the standard four inputs.
            return new OverlaySummaryRewardSubcomponentImpl(module);
          }

          @Override
          public void inject(final ShopDialog dialog) {
            injectDialog(dialog);
          }

          @Override
          public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
            // A new gold-reward component per call.
            return new OverlaySummaryGoldSubcomponentImpl(module);
          }

          private ShopDialog injectDialog(final ShopDialog instance) {
            // The cached ShopPresenter is attached, so a second injection reuses it.
            ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
            return instance;
          }

          private final class OverlaySummaryGoldSubcomponentImpl
              implements GoldRewardPresenter {
            private RewardedVideoModelFactory module;

            private Provider providerB;

            private OverlaySummaryGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
              this.initialize(module);
            }

            private void initialize(final RewardedVideoModelFactory module) {
              this.module = Preconditions.checkNotNull(module);
              // The same three inputs as every other gold-reward component: screen P, screen C and
              // app S.
              this.providerB =
                  DoubleCheck.provider(
                      GoldRewardProvider.create(
                          module,
                          ScreenSubcomponentImpl.this.providerP,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            @Override
            public void inject(final GoldRewardedVideoDialog dialog) {
              injectDialog(dialog);
            }

            private GoldRewardedVideoDialog injectDialog(
                final GoldRewardedVideoDialog instance) {
              // The presenter is cast to WelroTecPresenter before FieldAssigner sets it.
              FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
              return instance;
            }
          }

          private final class OverlaySummaryRewardSubcomponentImpl
              implements RewardPresenter {
            private TallaRenDialogModule module;

            private Provider providerB;

            private OverlaySummaryRewardSubcomponentImpl(final TallaRenDialogModule module) {
              this.initialize(module);
            }

            private void initialize(final TallaRenDialogModule module) {
              this.module = Preconditions.checkNotNull(module);
              // Ae, screen O, screen C and app S, in the same order as every reward component.
              this.providerB =
                  DoubleCheck.provider(
                      RewardPresenterFactory.create(
                          module,
                          MasterScreenComponentImpl.this.providerAe,
                          ScreenSubcomponentImpl.this.providerO,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            @Override
            public void inject(final TallaRenDialog dialog) {
              injectDialog(dialog);
            }

            private TallaRenDialog injectDialog(
                final TallaRenDialog instance) {
              // TallaRenDialogInjector gets this component's cached presenter.
              TallaRenDialogInjector.attachPresenter(
                  instance, (TallaRenPresenter) this.providerB.get());
              return instance;
            }
          }
        }
      }

      /**
       * Need-more-chips offer opened from the overlay. It holds one presenter.
       */
      private final class OverlayNeedMoreChipsSubcomponentImpl implements NeedMoreChipsOfferComponent {
        private NeedMoreChipsOfferFactory module;

        private Provider providerB;

        private OverlayNeedMoreChipsSubcomponentImpl(final NeedMoreChipsOfferFactory module) {
          this.initialize(module);
        }

        private void initialize(final NeedMoreChipsOfferFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // Built from screen E and app O only. The card's and the lobby's versions use the same
          // pair.
          this.providerB =
              DoubleCheck.provider(
                  NeedMoreChipsOfferPresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerE,
                      MasterScreenComponentImpl.this.providerO));
        }

        @Override
        public NeedMoreChipsOfferPresenter needMoreChipsOfferPresenter() {
          // Returns the one cached presenter for this component.
          return (NeedMoreChipsOfferPresenter) providerB.get();
        }
      }
    }

    /**
     * Card component, one per cardSubcomponent call. It owns SngGameActions and creates shop,
     * settings, reward, need-more-chips and summary children.
     */
    private final class CardSubcomponentImpl implements CardSubcomponent {
      private CardModule module;

      private Provider providerB;

      private CardSubcomponentImpl(final CardModule module) {
        this.initialize(module);
      }

      private void initialize(final CardModule module) {
        this.module = Preconditions.checkNotNull(module);
        // Seventeen providers follow the module: the overlay presenter's sixteen plus screen J, in
        // a different order. As in the overlay, B occurs twice, screen B before app B, and only
        // the qualifier tells them apart.
        this.providerB =
            DoubleCheck.provider(
                CardPresenterFactory.create(
                    module,
                    MasterScreenComponentImpl.this.providerR,
                    MasterScreenComponentImpl.this.providerO,
                    MasterScreenComponentImpl.this.providerZ,
                    MasterScreenComponentImpl.this.providerQ,
                    MasterScreenComponentImpl.this.providerAa,
                    MasterScreenComponentImpl.this.providerAb,
                    MasterScreenComponentImpl.this.providerL,
                    MasterScreenComponentImpl.this.providerAc,
                    ScreenSubcomponentImpl.this.providerF,
                    MasterScreenComponentImpl.this.providerT,
                    ScreenSubcomponentImpl.this.providerN,
                    ScreenSubcomponentImpl.this.providerQ,
                    ScreenSubcomponentImpl.this.providerD,
                    ScreenSubcomponentImpl.this.providerB,
                    MasterScreenComponentImpl.this.providerV,
                    ScreenSubcomponentImpl.this.providerJ,
                    MasterScreenComponentImpl.this.providerB));
      }

      @Override
      public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
        return new ShopSubcomponentImpl(module);
      }

      @Override
      public SettingsComponent settingsComponent(final SettingsModule module) {
        return new SettingsSubcomponentImpl(module);
      }

      @Override
      public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
        return new CardRewardSubcomponentImpl(module);
      }

      @Override
      public SngGameActions cardPresenter() {
        // Returns the cached SngGameActions for this card component.
        return (SngGameActions) providerB.get();
      }

      @Override
      public NeedMoreChipsOfferComponent needMoreChipsOfferComponent(final NeedMoreChipsOfferFactory module) {
        // RewardSubcomponentImpl is the card's need-more-chips component.
        return new RewardSubcomponentImpl(module);
      }

      @Override
      public SummaryComponent summaryComponent(final SummaryModule module) {
        return new CardSummarySubcomponentImpl(module);
      }

      /**
       * Shop opened from the card. It has the same wiring as the other shop components.
       */
      private final class ShopSubcomponentImpl implements ShopDialogComponent {
        private ShopPresenterFactory module;

        private Provider providerB;

        private ShopSubcomponentImpl(final ShopPresenterFactory module) {
          this.initialize(module);
        }

        private void initialize(final ShopPresenterFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // The same six inputs as every other shop component here.
          this.providerB =
              DoubleCheck.provider(
                  ShopDialogPresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerE,
                      ScreenSubcomponentImpl.this.providerM,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerZ,
                      MasterScreenComponentImpl.this.providerV,
                      MasterScreenComponentImpl.this.providerG));
        }

        @Override
        public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
          // ShopPresenterSubcomponentImpl is this shop's reward component.
          return new ShopPresenterSubcomponentImpl(module);
        }

        @Override
        public void inject(final ShopDialog dialog) {
          injectDialog(dialog);
        }

        @Override
        public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
          // ShopViewSubcomponentImpl is this shop's gold-reward component.
          return new ShopViewSubcomponentImpl(module);
        }

        private ShopDialog injectDialog(final ShopDialog instance) {
          // The cached ShopPresenter is attached to the dialog.
          ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
          return instance;
        }

        /**
         * Gold reward component of the card's shop. It holds one presenter.
         */
        private final class ShopViewSubcomponentImpl implements GoldRewardPresenter {
          private RewardedVideoModelFactory module;

          private Provider providerB;

          private ShopViewSubcomponentImpl(final RewardedVideoModelFactory module) {
            this.initialize(module);
          }

          private void initialize(final RewardedVideoModelFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // Screen P, screen C and app S, as in every gold-reward component.
            this.providerB =
                DoubleCheck.provider(
                    GoldRewardProvider.create(
                        module,
                        ScreenSubcomponentImpl.this.providerP,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          @Override
          public void inject(final GoldRewardedVideoDialog dialog) {
            injectDialog(dialog);
          }

          private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
            // The cast to WelroTecPresenter is checked when FieldAssigner receives it.
            FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
            return instance;
          }
        }

        /**
         * Reward component of the card's shop. It holds one TallaRenPresenter.
         */
        private final class ShopPresenterSubcomponentImpl implements RewardPresenter {
          private TallaRenDialogModule module;

          private Provider providerB;

          private ShopPresenterSubcomponentImpl(final TallaRenDialogModule module) {
            this.initialize(module);
          }

          private void initialize(final TallaRenDialogModule module) {
            this.module = Preconditions.checkNotNull(module);
            // The standard four reward inputs: Ae, screen O, screen C and app S.
            this.providerB =
                DoubleCheck.provider(
                    RewardPresenterFactory.create(
                        module,
                        MasterScreenComponentImpl.this.providerAe,
                        ScreenSubcomponentImpl.this.providerO,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          @Override
          public void inject(final TallaRenDialog dialog) {
            injectDialog(dialog);
          }

          private TallaRenDialog injectDialog(final TallaRenDialog instance) {
            TallaRenDialogInjector.attachPresenter(
                instance, (TallaRenPresenter) this.providerB.get());
            return instance;
          }
        }
      }

      /**
       * Reward dialog opened directly from the card, separate from the shop's reward component.
       */
      private final class CardRewardSubcomponentImpl implements RewardPresenter {
        private TallaRenDialogModule module;

        private Provider providerB;

        private CardRewardSubcomponentImpl(final TallaRenDialogModule module) {
          this.initialize(module);
        }

        private void initialize(final TallaRenDialogModule module) {
          this.module = Preconditions.checkNotNull(module);
          // Same four inputs, so this presenter shares the screen's top-up video and launcher with
          // the shop's.
          this.providerB =
              DoubleCheck.provider(
                  RewardPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerAe,
                      ScreenSubcomponentImpl.this.providerO,
                      ScreenSubcomponentImpl.this.providerC,
                      MasterScreenComponentImpl.this.providerS));
        }

        @Override
        public void inject(final TallaRenDialog dialog) {
          injectDialog(dialog);
        }

        private TallaRenDialog injectDialog(final TallaRenDialog instance) {
          TallaRenDialogInjector.attachPresenter(
              instance, (TallaRenPresenter) this.providerB.get());
          return instance;
        }
      }

      /**
       * Summary opened from the card. Its wiring matches the overlay and lobby summaries.
       */
      private final class CardSummarySubcomponentImpl implements SummaryComponent {
        private SummaryModule module;

        private Provider providerB;

        private Provider providerC;

        private CardSummarySubcomponentImpl(final SummaryModule module) {
          this.initialize(module);
        }

        private void initialize(final SummaryModule module) {
          this.module = Preconditions.checkNotNull(module);
          // Only the app-level O, R, T and Q are read.
          this.providerB =
              DoubleCheck.provider(
                  SummaryPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerR,
                      MasterScreenComponentImpl.this.providerT,
                      MasterScreenComponentImpl.this.providerQ));
          // Built from B, which must be assigned first.
          this.providerC =
              DoubleCheck.provider(
                  SummaryViewFactory.create(
                      module, this.providerB));
        }

        @Override
        public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
          return new CardSummaryShopSubcomponentImpl(module);
        }

        @Override
        public SummaryPresenter summaryPresenter() {
          // Returns C, the SummaryViewFactory output, cast to SummaryPresenter.
          return (SummaryPresenter) providerC.get();
        }

        /**
         * Shop opened from the card's summary.
         */
        private final class CardSummaryShopSubcomponentImpl implements ShopDialogComponent {
          private ShopPresenterFactory module;

          private Provider providerB;

          private CardSummaryShopSubcomponentImpl(final ShopPresenterFactory module) {
            this.initialize(module);
          }

          private void initialize(final ShopPresenterFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // The same six inputs as every other shop component here.
            this.providerB =
                DoubleCheck.provider(
                    ShopDialogPresenterFactory.create(
                        module,
                        ScreenSubcomponentImpl.this.providerE,
                        ScreenSubcomponentImpl.this.providerM,
                        MasterScreenComponentImpl.this.providerO,
                        MasterScreenComponentImpl.this.providerZ,
                        MasterScreenComponentImpl.this.providerV,
                        MasterScreenComponentImpl.this.providerG));
          }

          @Override
          public void inject(final ShopDialog dialog) {
            injectDialog(dialog);
          }

          @Override
          public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
            return new CardSummaryRewardSubcomponentImpl(module);
          }

          @Override
          public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
            return new CardSummaryGoldSubcomponentImpl(module);
          }

          private ShopDialog injectDialog(final ShopDialog instance) {
            ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
            return instance;
          }

          /**
           * Reward component under the card summary's shop.
           */
          private final class CardSummaryRewardSubcomponentImpl implements RewardPresenter {
            private TallaRenDialogModule module;

            private Provider providerB;

            private CardSummaryRewardSubcomponentImpl(final TallaRenDialogModule module) {
              this.initialize(module);
            }

            private void initialize(final TallaRenDialogModule module) {
              this.module = Preconditions.checkNotNull(module);
              // The standard four reward inputs.
              this.providerB =
                  DoubleCheck.provider(
                      RewardPresenterFactory.create(
                          module,
                          MasterScreenComponentImpl.this.providerAe,
                          ScreenSubcomponentImpl.this.providerO,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            @Override
            public void inject(final TallaRenDialog dialog) {
              injectDialog(dialog);
            }

            private TallaRenDialog injectDialog(final TallaRenDialog instance) {
              TallaRenDialogInjector.attachPresenter(
                  instance, (TallaRenPresenter) this.providerB.get());
              return instance;
            }
          }

          /**
           * Gold-reward component under the card summary's shop.
           */
          private final class CardSummaryGoldSubcomponentImpl implements GoldRewardPresenter {
            private RewardedVideoModelFactory module;

            private Provider providerB;

            private CardSummaryGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
              this.initialize(module);
            }

            private void initialize(final RewardedVideoModelFactory module) {
              this.module = Preconditions.checkNotNull(module);
              // Screen P, screen C and app S again.
              this.providerB =
                  DoubleCheck.provider(
                      GoldRewardProvider.create(
                          module,
                          ScreenSubcomponentImpl.this.providerP,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            @Override
            public void inject(final GoldRewardedVideoDialog dialog) {
              injectDialog(dialog);
            }

            private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
              FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
              return instance;
            }
          }
        }
      }

      /**
       * The card's need-more-chips component, despite the Reward in its class name.
       */
      private final class RewardSubcomponentImpl implements NeedMoreChipsOfferComponent {
        private NeedMoreChipsOfferFactory module;

        private Provider providerB;

        private RewardSubcomponentImpl(final NeedMoreChipsOfferFactory module) {
          this.initialize(module);
        }

        private void initialize(final NeedMoreChipsOfferFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // Screen E and app O, as in the other need-more-chips components.
          this.providerB =
              DoubleCheck.provider(
                  NeedMoreChipsOfferPresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerE,
                      MasterScreenComponentImpl.this.providerO));
        }

        @Override
        public NeedMoreChipsOfferPresenter needMoreChipsOfferPresenter() {
          return (NeedMoreChipsOfferPresenter) providerB.get();
        }
      }

      /**
       * Settings opened from the card. It has the same twelve inputs as the overlay's and lobby's
       * settings.
       */
      private final class SettingsSubcomponentImpl implements SettingsComponent {
        private SettingsModule module;

        private Provider providerB;

        private SettingsSubcomponentImpl(final SettingsModule module) {
          this.initialize(module);
        }

        private void initialize(final SettingsModule module) {
          this.module = Preconditions.checkNotNull(module);
          // App E and app T appear here together with screen E and screen T; the qualifiers select
          // the billing engine and the GooglePlayPageProvider output for the screen pair.
          this.providerB =
              DoubleCheck.provider(
                  SettingsPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerE,
                      ScreenSubcomponentImpl.this.providerR,
                      ScreenSubcomponentImpl.this.providerS,
                      MasterScreenComponentImpl.this.providerAc,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerB,
                      MasterScreenComponentImpl.this.providerG,
                      ScreenSubcomponentImpl.this.providerT,
                      ScreenSubcomponentImpl.this.providerJ,
                      ScreenSubcomponentImpl.this.providerE,
                      MasterScreenComponentImpl.this.providerV,
                      MasterScreenComponentImpl.this.providerT));
        }

        @Override
        public void inject(final SettingsViewController controller) {
          injectView(controller);
        }

        @Override
        public PresenterBinding privacySettingsComponent(final PrivacySettingsModule module) {
          return new SettingsPresenterSubcomponentImpl(module);
        }

        private SettingsViewController injectView(final SettingsViewController instance) {
          // The cached SettingsActions is attached, so reinjecting reuses it.
          SettingsViewBinder.attachPresenter(instance, (SettingsActions) this.providerB.get());
          return instance;
        }

        /**
         * Privacy settings under the card's settings.
         */
        private final class SettingsPresenterSubcomponentImpl implements PresenterBinding {
          private PrivacySettingsModule module;

          private Provider providerB;

          private Provider providerC;

          private SettingsPresenterSubcomponentImpl(final PrivacySettingsModule module) {
            this.initialize(module);
          }

          private void initialize(final PrivacySettingsModule module) {
            this.module = Preconditions.checkNotNull(module);
            // The router reads screen U and must precede C.
            this.providerB =
                DoubleCheck.provider(
                    PrivacySettingsRouterFactory.create(module, ScreenSubcomponentImpl.this.providerU));
            // C takes this component's router, screen R, app Y and app Ad.
            this.providerC =
                DoubleCheck.provider(
                    PrivacySettingsPresenterFactory.create(
                        module,
                        this.providerB,
                        ScreenSubcomponentImpl.this.providerR,
                        MasterScreenComponentImpl.this.providerY,
                        MasterScreenComponentImpl.this.providerAd));
          }

          @Override
          public void inject(final PrivacySettingsFragment fragment) {
            injectFragment(fragment);
          }

          private PrivacySettingsFragment injectFragment(final PrivacySettingsFragment instance) {
            PrivacySettingsInjector.attachPresenter(
                instance, (PrivacySettingsPresenter) this.providerC.get());
            return instance;
          }
        }
      }
    }

    /**
     * Lobby component. It owns a wheel-hint store B and a main-menu presenter C, and creates eight
     * kinds of child component.
     */
    private final class LobbySubcomponentImpl implements LobbyComponent {
      private ProfileModelFactory module;

      private Provider providerB;

      private Provider providerC;

      private LobbySubcomponentImpl(final ProfileModelFactory module) {
        this.initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ProfileModelFactory module) {
        this.module = Preconditions.checkNotNull(module);
        // B reads only app A. injectFragment hands it to the fragment first.
        this.providerB =
            DoubleCheck.provider(
                PrefsModelFactory.create(
                    module, MasterScreenComponentImpl.this.providerA));
        // Seventeen providers follow the module. Both V levels appear: screen V, the
        // LobbyNavigationFactory output, comes before app V. H here is app H, not the screen's
        // rate-state H, and screen T is the GooglePlayPageProvider output.
        this.providerC =
            DoubleCheck.provider(
                ProfileModelProvider.create(
                    module,
                    MasterScreenComponentImpl.this.providerR,
                    ScreenSubcomponentImpl.this.providerT,
                    MasterScreenComponentImpl.this.providerW,
                    ScreenSubcomponentImpl.this.providerP,
                    MasterScreenComponentImpl.this.providerAf,
                    MasterScreenComponentImpl.this.providerQ,
                    ScreenSubcomponentImpl.this.providerV,
                    MasterScreenComponentImpl.this.providerH,
                    MasterScreenComponentImpl.this.providerA,
                    MasterScreenComponentImpl.this.providerO,
                    MasterScreenComponentImpl.this.providerZ,
                    ScreenSubcomponentImpl.this.providerF,
                    ScreenSubcomponentImpl.this.providerM,
                    ScreenSubcomponentImpl.this.providerD,
                    MasterScreenComponentImpl.this.providerV,
                    ScreenSubcomponentImpl.this.providerJ,
                    MasterScreenComponentImpl.this.providerG));
      }

      /**
       * Two setters run in order, B before C. Each get() returns the cached object, so every
       * fragment injected through this lobby shares one store and one presenter.
       */
      private MainMenuFragment injectFragment(final MainMenuFragment instance) {
        ViewInjector.injectFirst(instance, (WheelHintStore) this.providerB.get());
        ViewInjector.injectSecond(instance, (MainMenuPresenter) this.providerC.get());
        return instance;
      }

      @Override
      public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
        return new LobbyShopSubcomponentImpl(module);
      }

      @Override
      public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
        return new LobbyRewardSubcomponentImpl(module);
      }

      @Override
      public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
        return new LobbyGoldSubcomponentImpl(module);
      }

      @Override
      public NeedMoreChipsOfferComponent needMoreChipsOfferComponent(final NeedMoreChipsOfferFactory module) {
        return new LobbyNeedMoreChipsSubcomponentImpl(module);
      }

      @Override
      public SummaryComponent summaryComponent(final SummaryModule module) {
        return new LobbySummarySubcomponentImpl(module);
      }

      @Override
      public SettingsComponent settingsComponent(final SettingsModule module) {
        return new LobbySettingsSubcomponentImpl(module);
      }

      /**
       * The fragment returned by injectFragment is unused.
       */
      @Override
      public void inject(final MainMenuFragment fragment) {
        injectFragment(fragment);
      }

      /**
       * Each call gives a new wheel component with its own screen model, CytaZa model and
       * presenter.
       */
      @Override
      public LuckyWheelComponent luckyWheelComponent(final LuckyWheelFactory module) {
        return new LobbyLuckyWheelSubcomponentImpl(module);
      }

      @Override
      public SimpleRateDialogComponent simpleRateDialogComponent(final SimpleRateDialogModule module) {
        // Each call gives a new simple rate component backed by screen T and J.
        return new LobbySimpleRateSubcomponentImpl(module);
      }

      /**
       * Settings opened from the lobby. It has the same twelve inputs as the overlay's and card's
       * settings.
       */
      private final class LobbySettingsSubcomponentImpl implements SettingsComponent {
        private SettingsModule module;

        private Provider providerB;

        private LobbySettingsSubcomponentImpl(final SettingsModule module) {
          this.initialize(module);
        }

        private void initialize(final SettingsModule module) {
          this.module = Preconditions.checkNotNull(module);
          // The same provider list, in the same order, as the other two settings components.
          this.providerB =
              DoubleCheck.provider(
                  SettingsPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerE,
                      ScreenSubcomponentImpl.this.providerR,
                      ScreenSubcomponentImpl.this.providerS,
                      MasterScreenComponentImpl.this.providerAc,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerB,
                      MasterScreenComponentImpl.this.providerG,
                      ScreenSubcomponentImpl.this.providerT,
                      ScreenSubcomponentImpl.this.providerJ,
                      ScreenSubcomponentImpl.this.providerE,
                      MasterScreenComponentImpl.this.providerV,
                      MasterScreenComponentImpl.this.providerT));
        }

        @Override
        public void inject(final SettingsViewController controller) {
          injectView(controller);
        }

        @Override
        public PresenterBinding privacySettingsComponent(final PrivacySettingsModule module) {
          return new LobbyPrivacySettingsSubcomponentImpl(module);
        }

        private SettingsViewController injectView(final SettingsViewController instance) {
          // The cached SettingsActions is attached to the controller.
          SettingsViewBinder.attachPresenter(instance, (SettingsActions) this.providerB.get());
          return instance;
        }

        /**
         * Privacy settings under the lobby's settings.
         */
        private final class LobbyPrivacySettingsSubcomponentImpl implements PresenterBinding {
          private PrivacySettingsModule module;

          private Provider providerB;

          private Provider providerC;

          private LobbyPrivacySettingsSubcomponentImpl(final PrivacySettingsModule module) {
            this.initialize(module);
          }

          private void initialize(final PrivacySettingsModule module) {
            this.module = Preconditions.checkNotNull(module);
            // The router reads screen U and must precede C.
            this.providerB =
                DoubleCheck.provider(
                    PrivacySettingsRouterFactory.create(module, ScreenSubcomponentImpl.this.providerU));
            // C takes this component's router, screen R, app Y and app Ad.
            this.providerC =
                DoubleCheck.provider(
                    PrivacySettingsPresenterFactory.create(
                        module,
                        this.providerB,
                        ScreenSubcomponentImpl.this.providerR,
                        MasterScreenComponentImpl.this.providerY,
                        MasterScreenComponentImpl.this.providerAd));
          }

          @Override
          public void inject(final PrivacySettingsFragment fragment) {
            injectFragment(fragment);
          }

          private PrivacySettingsFragment injectFragment(final PrivacySettingsFragment instance) {
            PrivacySettingsInjector.attachPresenter(
                instance, (PrivacySettingsPresenter) this.providerC.get());
            return instance;
          }
        }
      }

      /**
       * Lucky wheel opened from the lobby. Its three providers are the screen model, the CytaZa
       * model and the presenter built on both.
       */
      private final class LobbyLuckyWheelSubcomponentImpl implements LuckyWheelComponent {
        private LuckyWheelFactory module;

        private Provider providerB;

        private Provider providerC;

        private Provider providerD;

        private LobbyLuckyWheelSubcomponentImpl(final LuckyWheelFactory module) {
          this.initialize(module);
        }

        private void initialize(final LuckyWheelFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // B reads app Ag, H and P. The wheel presenter D and the odds table presenter both read
          // this B, so within one wheel component they share one screen model.
          this.providerB =
              DoubleCheck.provider(
                  LuckyWheelScreenModelFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerAg,
                      MasterScreenComponentImpl.this.providerH,
                      MasterScreenComponentImpl.this.providerP));
          // C reads the app's W and H. It is returned by cytaZaModel() and passed to the
          // spin-ticket presenter.
          this.providerC =
              DoubleCheck.provider(
                  CytaZaRewardedVideoModelFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerW,
                      MasterScreenComponentImpl.this.providerH));
          this.providerD =
              DoubleCheck.provider(
                  LuckyWheelPresenterFactory.create(
                      module,
                      this.providerB,
                      MasterScreenComponentImpl.this.providerAh,
                      MasterScreenComponentImpl.this.providerI,
                      ScreenSubcomponentImpl.this.providerM,
                      ScreenSubcomponentImpl.this.providerE,
                      this.providerC));
        }

        private WheelDialogFragment injectFragment(final WheelDialogFragment instance) {
          // The cached LuckyWheelPresenter is attached, so reinjecting reuses it.
          WheelDialogInjector.attachPresenter(instance, (LuckyWheelPresenter) this.providerD.get());
          return instance;
        }

        @Override
        public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
          return new LobbyWheelShopSubcomponentImpl(module);
        }

        @Override
        public void inject(final WheelDialogFragment fragment) {
          injectFragment(fragment);
        }

        /**
         * Returns C, the same model the wheel presenter and every CytaZa component of this wheel
         * receive.
         */
        @Override
        public CytaZaModel cytaZaModel() {
          return (CytaZaModel) providerC.get();
        }

        @Override
        public CytaZaComponent cytaZaComponent(final RewardedVideoPresenterFactory module) {
          // Each call gives a new CytaZa component sharing this wheel's C.
          return new LobbyCytaZaSubcomponentImpl(module);
        }

        @Override
        public LuckyWheelOddsTableComponent oddsTableComponent(final LuckyWheelOddsTableModule module) {
          // Each call gives a new odds table component reading this wheel's B.
          return new LobbyOddsTableSubcomponentImpl(module);
        }

        /**
         * CytaZa rewarded-video dialog under the wheel. It holds one CytaZaPresenter.
         */
        private final class LobbyCytaZaSubcomponentImpl implements CytaZaComponent {
          private RewardedVideoPresenterFactory module;

          private Provider providerB;

          private LobbyCytaZaSubcomponentImpl(final RewardedVideoPresenterFactory module) {
            this.initialize(module);
          }

          private void initialize(final RewardedVideoPresenterFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // The first provider is the wheel's C and the second is the screen's launcher C. Both
            // fields are named providerC, and only the qualifier tells them apart.
            this.providerB =
                DoubleCheck.provider(
                    ModuleProviderFactory.create(
                        module,
                        LobbyLuckyWheelSubcomponentImpl.this.providerC,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          private CytaZaRewardedVideoDialog injectDialog(final CytaZaRewardedVideoDialog instance) {
            // The cached CytaZaPresenter is attached to the dialog.
            CytaZaRewardedVideoDialogInjector.attachPresenter(
                instance, (CytaZaPresenter) this.providerB.get());
            return instance;
          }

          @Override
          public void inject(final CytaZaRewardedVideoDialog dialog) {
            injectDialog(dialog);
          }
        }

        /**
         * Odds table under the wheel. Its only provider reads the wheel's screen model.
         */
        private final class LobbyOddsTableSubcomponentImpl implements LuckyWheelOddsTableComponent {
          private LuckyWheelOddsTableModule module;

          private Provider providerB;

          private LobbyOddsTableSubcomponentImpl(final LuckyWheelOddsTableModule module) {
            this.initialize(module);
          }

          private void initialize(final LuckyWheelOddsTableModule module) {
            this.module = Preconditions.checkNotNull(module);
            // Reads only the wheel's B, so the table presenter sees the same screen model as the
            // wheel presenter.
            this.providerB =
                DoubleCheck.provider(
                    LuckyWheelOddsTablePresenterFactory.create(
                        module, LobbyLuckyWheelSubcomponentImpl.this.providerB));
          }

          private LuckyWheelOddsTableFragment injectFragment(final LuckyWheelOddsTableFragment instance) {
            // The presenter is passed on as a LifecycleListener.
            LuckyWheelOddsTableInjector.attachPresenter(
                instance, (LifecycleListener) this.providerB.get());
            return instance;
          }

          @Override
          public void inject(final LuckyWheelOddsTableFragment fragment) {
            injectFragment(fragment);
          }
        }

        /**
         * Shop opened from the lucky wheel. It has the same wiring as the other shop components.
         */
        private final class LobbyWheelShopSubcomponentImpl implements ShopDialogComponent {
          private ShopPresenterFactory module;

          private Provider providerB;

          private LobbyWheelShopSubcomponentImpl(final ShopPresenterFactory module) {
            this.initialize(module);
          }

          private void initialize(final ShopPresenterFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // The same six inputs as every other shop component here.
            this.providerB =
                DoubleCheck.provider(
                    ShopDialogPresenterFactory.create(
                        module,
                        ScreenSubcomponentImpl.this.providerE,
                        ScreenSubcomponentImpl.this.providerM,
                        MasterScreenComponentImpl.this.providerO,
                        MasterScreenComponentImpl.this.providerZ,
                        MasterScreenComponentImpl.this.providerV,
                        MasterScreenComponentImpl.this.providerG));
          }

          private ShopDialog injectDialog(final ShopDialog instance) {
            ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
            return instance;
          }

          @Override
          public void inject(final ShopDialog dialog) {
            injectDialog(dialog);
          }

          @Override
          public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
            return new LobbyWheelShopRewardSubcomponentImpl(module);
          }

          @Override
          public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
            return new LobbyWheelShopGoldSubcomponentImpl(module);
          }

          /**
           * Reward component under the wheel's shop.
           */
          private final class LobbyWheelShopRewardSubcomponentImpl implements RewardPresenter {
            private TallaRenDialogModule module;

            private Provider providerB;

            private LobbyWheelShopRewardSubcomponentImpl(final TallaRenDialogModule module) {
              this.initialize(module);
            }

            private void initialize(final TallaRenDialogModule module) {
              this.module = Preconditions.checkNotNull(module);
              // The standard four reward inputs.
              this.providerB =
                  DoubleCheck.provider(
                      RewardPresenterFactory.create(
                          module,
                          MasterScreenComponentImpl.this.providerAe,
                          ScreenSubcomponentImpl.this.providerO,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            private TallaRenDialog injectDialog(final TallaRenDialog instance) {
              TallaRenDialogInjector.attachPresenter(
                  instance, (TallaRenPresenter) this.providerB.get());
              return instance;
            }

            @Override
            public void inject(final TallaRenDialog dialog) {
              injectDialog(dialog);
            }
          }

          /**
           * Gold-reward component under the wheel's shop.
           */
          private final class LobbyWheelShopGoldSubcomponentImpl implements GoldRewardPresenter {
            private RewardedVideoModelFactory module;

            private Provider providerB;

            private LobbyWheelShopGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
              this.initialize(module);
            }

            private void initialize(final RewardedVideoModelFactory module) {
              this.module = Preconditions.checkNotNull(module);
              // Screen P, screen C and app S, in the usual order.
              this.providerB =
                  DoubleCheck.provider(
                      GoldRewardProvider.create(
                          module,
                          ScreenSubcomponentImpl.this.providerP,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
              FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
              return instance;
            }

            @Override
            public void inject(final GoldRewardedVideoDialog dialog) {
              injectDialog(dialog);
            }
          }
        }
      }

      /**
       * Shop opened directly from the lobby.
       */
      private final class LobbyShopSubcomponentImpl implements ShopDialogComponent {
        private ShopPresenterFactory module;

        private Provider providerB;

        private LobbyShopSubcomponentImpl(final ShopPresenterFactory module) {
          this.initialize(module);
        }

        private void initialize(final ShopPresenterFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // The same six inputs as every other shop component here.
          this.providerB =
              DoubleCheck.provider(
                  ShopDialogPresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerE,
                      ScreenSubcomponentImpl.this.providerM,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerZ,
                      MasterScreenComponentImpl.this.providerV,
                      MasterScreenComponentImpl.this.providerG));
        }

        private ShopDialog injectDialog(final ShopDialog instance) {
          ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
          return instance;
        }

        @Override
        public void inject(final ShopDialog dialog) {
          injectDialog(dialog);
        }

        @Override
        public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
          return new LobbyShopRewardSubcomponentImpl(module);
        }

        @Override
        public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
          return new LobbyShopGoldSubcomponentImpl(module);
        }

        /**
         * Reward component under the lobby's shop.
         */
        private final class LobbyShopRewardSubcomponentImpl implements RewardPresenter {
          private TallaRenDialogModule module;

          private Provider providerB;

          private LobbyShopRewardSubcomponentImpl(final TallaRenDialogModule module) {
            this.initialize(module);
          }

          private void initialize(final TallaRenDialogModule module) {
            this.module = Preconditions.checkNotNull(module);
            // The standard four reward inputs.
            this.providerB =
                DoubleCheck.provider(
                    RewardPresenterFactory.create(
                        module,
                        MasterScreenComponentImpl.this.providerAe,
                        ScreenSubcomponentImpl.this.providerO,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          private TallaRenDialog injectDialog(final TallaRenDialog instance) {
            TallaRenDialogInjector.attachPresenter(
                instance, (TallaRenPresenter) this.providerB.get());
            return instance;
          }

          @Override
          public void inject(final TallaRenDialog dialog) {
            injectDialog(dialog);
          }
        }

        /**
         * Gold-reward component under the lobby's shop.
         */
        private final class LobbyShopGoldSubcomponentImpl implements GoldRewardPresenter {
          private RewardedVideoModelFactory module;

          private Provider providerB;

          private LobbyShopGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
            this.initialize(module);
          }

          private void initialize(final RewardedVideoModelFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // Screen P, screen C and app S.
            this.providerB =
                DoubleCheck.provider(
                    GoldRewardProvider.create(
                        module,
                        ScreenSubcomponentImpl.this.providerP,
                        ScreenSubcomponentImpl.this.providerC,
                        MasterScreenComponentImpl.this.providerS));
          }

          private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
            FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
            return instance;
          }

          @Override
          public void inject(final GoldRewardedVideoDialog dialog) {
            injectDialog(dialog);
          }
        }
      }

      /**
       * Reward dialog opened directly from the lobby.
       */
      private final class LobbyRewardSubcomponentImpl implements RewardPresenter {
        private TallaRenDialogModule module;

        private Provider providerB;

        private LobbyRewardSubcomponentImpl(final TallaRenDialogModule module) {
          this.initialize(module);
        }

        private void initialize(final TallaRenDialogModule module) {
          this.module = Preconditions.checkNotNull(module);
          // The same four inputs as every reward component, so it shares the screen's top-up video
          // and launcher.
          this.providerB =
              DoubleCheck.provider(
                  RewardPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerAe,
                      ScreenSubcomponentImpl.this.providerO,
                      ScreenSubcomponentImpl.this.providerC,
                      MasterScreenComponentImpl.this.providerS));
        }

        private TallaRenDialog injectDialog(final TallaRenDialog instance) {
          TallaRenDialogInjector.attachPresenter(
              instance, (TallaRenPresenter) this.providerB.get());
          return instance;
        }

        @Override
        public void inject(final TallaRenDialog dialog) {
          injectDialog(dialog);
        }
      }

      /**
       * Gold reward dialog opened directly from the lobby.
       */
      private final class LobbyGoldSubcomponentImpl implements GoldRewardPresenter {
        private RewardedVideoModelFactory module;

        private Provider providerB;

        private LobbyGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
          this.initialize(module);
        }

        private void initialize(final RewardedVideoModelFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // Screen P, screen C and app S.
          this.providerB =
              DoubleCheck.provider(
                  GoldRewardProvider.create(
                      module,
                      ScreenSubcomponentImpl.this.providerP,
                      ScreenSubcomponentImpl.this.providerC,
                      MasterScreenComponentImpl.this.providerS));
        }

        private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
          FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
          return instance;
        }

        @Override
        public void inject(final GoldRewardedVideoDialog dialog) {
          injectDialog(dialog);
        }
      }

      /**
       * Simple rate dialog from the lobby. It holds one presenter.
       */
      private final class LobbySimpleRateSubcomponentImpl implements SimpleRateDialogComponent {
        private SimpleRateDialogModule module;

        private Provider providerB;

        private LobbySimpleRateSubcomponentImpl(final SimpleRateDialogModule module) {
          this.initialize(module);
        }

        private void initialize(final SimpleRateDialogModule module) {
          this.module = Preconditions.checkNotNull(module);
          // Only screen T, the GooglePlayPageProvider output, and screen J, the rate model, are
          // passed. No app-level provider is read here.
          this.providerB =
              DoubleCheck.provider(
                  SimpleRatePresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerT,
                      ScreenSubcomponentImpl.this.providerJ));
        }

        private SimpleRateDialog injectDialog(final SimpleRateDialog instance) {
          // The cached SimpleRatePresenter is attached, so reinjecting reuses it.
          SimpleRateDialogInjector.attachPresenter(instance, (SimpleRatePresenter) this.providerB.get());
          return instance;
        }

        @Override
        public void inject(final SimpleRateDialog dialog) {
          injectDialog(dialog);
        }
      }

      /**
       * Summary opened from the lobby. Its wiring matches the overlay and card summaries.
       */
      private final class LobbySummarySubcomponentImpl implements SummaryComponent {
        private SummaryModule module;

        private Provider providerB;

        private Provider providerC;

        private LobbySummarySubcomponentImpl(final SummaryModule module) {
          this.initialize(module);
        }

        private void initialize(final SummaryModule module) {
          this.module = Preconditions.checkNotNull(module);
          // Only the app-level O, R, T and Q are read.
          this.providerB =
              DoubleCheck.provider(
                  SummaryPresenterFactory.create(
                      module,
                      MasterScreenComponentImpl.this.providerO,
                      MasterScreenComponentImpl.this.providerR,
                      MasterScreenComponentImpl.this.providerT,
                      MasterScreenComponentImpl.this.providerQ));
          // Built from B, which must be assigned first.
          this.providerC =
              DoubleCheck.provider(
                  SummaryViewFactory.create(
                      module, this.providerB));
        }

        @Override
        public ShopDialogComponent shopDialogComponent(final ShopPresenterFactory module) {
          return new LobbySummaryShopSubcomponentImpl(module);
        }

        @Override
        public SummaryPresenter summaryPresenter() {
          // Returns C, the SummaryViewFactory output, cast to SummaryPresenter.
          return (SummaryPresenter) providerC.get();
        }

        /**
         * Shop opened from the lobby's summary.
         */
        private final class LobbySummaryShopSubcomponentImpl implements ShopDialogComponent {
          private ShopPresenterFactory module;

          private Provider providerB;

          private LobbySummaryShopSubcomponentImpl(final ShopPresenterFactory module) {
            this.initialize(module);
          }

          private void initialize(final ShopPresenterFactory module) {
            this.module = Preconditions.checkNotNull(module);
            // The same six inputs as every other shop component here.
            this.providerB =
                DoubleCheck.provider(
                    ShopDialogPresenterFactory.create(
                        module,
                        ScreenSubcomponentImpl.this.providerE,
                        ScreenSubcomponentImpl.this.providerM,
                        MasterScreenComponentImpl.this.providerO,
                        MasterScreenComponentImpl.this.providerZ,
                        MasterScreenComponentImpl.this.providerV,
                        MasterScreenComponentImpl.this.providerG));
          }

          private ShopDialog injectDialog(final ShopDialog instance) {
            ShopViewInjector.attachPresenter(instance, (ShopPresenter) this.providerB.get());
            return instance;
          }

          @Override
          public void inject(final ShopDialog dialog) {
            injectDialog(dialog);
          }

          @Override
          public RewardPresenter rewardComponent(final TallaRenDialogModule module) {
            return new LobbySummaryShopRewardSubcomponentImpl(module);
          }

          @Override
          public GoldRewardPresenter goldRewardComponent(final RewardedVideoModelFactory module) {
            return new LobbySummaryShopGoldSubcomponentImpl(module);
          }

          /**
           * Reward component under the lobby summary's shop.
           */
          private final class LobbySummaryShopRewardSubcomponentImpl implements RewardPresenter {
            private TallaRenDialogModule module;

            private Provider providerB;

            private LobbySummaryShopRewardSubcomponentImpl(final TallaRenDialogModule module) {
              this.initialize(module);
            }

            private void initialize(final TallaRenDialogModule module) {
              this.module = Preconditions.checkNotNull(module);
              // The standard four reward inputs.
              this.providerB =
                  DoubleCheck.provider(
                      RewardPresenterFactory.create(
                          module,
                          MasterScreenComponentImpl.this.providerAe,
                          ScreenSubcomponentImpl.this.providerO,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            private TallaRenDialog injectDialog(final TallaRenDialog instance) {
              TallaRenDialogInjector.attachPresenter(
                  instance, (TallaRenPresenter) this.providerB.get());
              return instance;
            }

            @Override
            public void inject(final TallaRenDialog dialog) {
              injectDialog(dialog);
            }
          }

          /**
           * Gold-reward component under the lobby summary's shop.
           */
          private final class LobbySummaryShopGoldSubcomponentImpl implements GoldRewardPresenter {
            private RewardedVideoModelFactory module;

            private Provider providerB;

            private LobbySummaryShopGoldSubcomponentImpl(final RewardedVideoModelFactory module) {
              this.initialize(module);
            }

            private void initialize(final RewardedVideoModelFactory module) {
              this.module = Preconditions.checkNotNull(module);
              // Screen P, screen C and app S.
              this.providerB =
                  DoubleCheck.provider(
                      GoldRewardProvider.create(
                          module,
                          ScreenSubcomponentImpl.this.providerP,
                          ScreenSubcomponentImpl.this.providerC,
                          MasterScreenComponentImpl.this.providerS));
            }

            private GoldRewardedVideoDialog injectDialog(final GoldRewardedVideoDialog instance) {
              FieldAssigner.assign(instance, (WelroTecPresenter) this.providerB.get());
              return instance;
            }

            @Override
            public void inject(final GoldRewardedVideoDialog dialog) {
              injectDialog(dialog);
            }
          }
        }
      }

      /**
       * The lobby's need-more-chips component.
       */
      private final class LobbyNeedMoreChipsSubcomponentImpl implements NeedMoreChipsOfferComponent {
        private NeedMoreChipsOfferFactory module;

        private Provider providerB;

        private LobbyNeedMoreChipsSubcomponentImpl(final NeedMoreChipsOfferFactory module) {
          this.initialize(module);
        }

        private void initialize(final NeedMoreChipsOfferFactory module) {
          this.module = Preconditions.checkNotNull(module);
          // Screen E and app O, the same pair as the overlay's and card's versions.
          this.providerB =
              DoubleCheck.provider(
                  NeedMoreChipsOfferPresenterFactory.create(
                      module,
                      ScreenSubcomponentImpl.this.providerE,
                      MasterScreenComponentImpl.this.providerO));
        }

        @Override
        public NeedMoreChipsOfferPresenter needMoreChipsOfferPresenter() {
          // Returns the one cached presenter for this component, so repeated calls give the same
          // offer presenter.
          return (NeedMoreChipsOfferPresenter) providerB.get();
        }
      }
    }
  }
}
