/*
 * Builds the objects that live with one MasterScreenActivity: each provide method constructs one
 * implementation, hands it the held activity where it needs one, and returns it under an interface
 * type. Components that persist state each get their own preference bucket from
 * PrefsStorageManager, wrapped in a repository class. Several providers take other providers'
 * results as parameters. For example, the InterstitialPacer from provideInterstitialAdCounter
 * feeds both provideInterstitialAdShower and provideRewardedVideoLauncher, so the dependency graph
 * fixes the order of calls. The module caches nothing, and every call creates a fresh instance.
 */
package app.di3

import android.app.Activity

import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig

import ads.AdSaleManager
import ads.availability.AdAvailabilityListener
import ads.availability.AdAvailabilityTracker
import app.ads.banner.BannerControllerImpl
import app.ads.loader.RewardVideoLauncherProvider
import app.ads.AdLoadingController
import app.ads.InternetChecker
import elvirio.AdTimeStore
import app.billing.BillingEngine
import app.billing.BillingManager
import app.billing.storage.BillingRepository
import app.chips.MoneyHolder
import app.consent.ConsentModel
import app.counter.CounterApi
import app.bridarix.BridaRixStore
import gameplay.GamePlayDescriptionManager
import gameplay.GamePlayDescriptionProvider
import app.googleplay.GooglePlayPage
import app.googleplay.GooglePlayPageImpl
import app.interstitial.InterstitialAdController
import app.interstitial.ReleasableController
import app.ads2.InterstitialPacer
import app.media.Playback
import app.prefs2.PrefsStorageManager
import app.purchase.PurchaseProcessing
import app.purchase.storage.PurchaseProcessingRepository
import app.rating.RateBaseRules
import app.rating.RateModel
import app.rating.RateStateRepository
import app.rating.RatePromptManager
import app.rating.RateBaseRulesImpl
import app.rating3.RatePrompt
import app.rating2.RatingDialogStorage
import app.topup.rewardedvideo.TopUpTallaRen
import app.topup.rewardedvideo.RewardedVideoTopUpAdapter
import app.prefs.TopUpPrefs
import app.rewards.video.RewardedVideoOffer
import app.rewards.video.TopUpChipsModel
import app.ui.email.EmailOpener
import app.ui.email.EmailOpenerImpl
import app.ui.url.RatePromptComponent
import app.ui.url.UrlOpener
import app.invite.InviteSender
import app.invite.ShareInviteSender
import activityresult.OnActivityResultHandlerManager
import app.ui.banner.BannerController
import app.ui.vibro.VibratorHelper
import app.slots.SlotSpinHolder
import wallet.GoldHolder
import app.ads.timing.RewardedVideoModel
import app.ads.timing.ShowScheduler
import rewardedvideo.gold.GoldRewardedVideoSource
import rewardedvideo.gold.RewardedVideoGoldBridge
import app.session.SessionTracker
import retention.RetentionChecker
import retention.RetentionRepository

class ActivityModule(
    private val activity: MasterScreenActivity,
) {
    /**
     * Exposes the held activity typed only as Activity.
     */
    fun getActivity(): Activity = activity

    /**
     * Builds a RetentionChecker whose repository works on the autoAnalyticsPrefs bucket.
     */
    fun provideAdPrefs(
        prefsStorageManager: PrefsStorageManager,
    ): RetentionChecker =
        RetentionChecker(
            RetentionRepository(prefsStorageManager.autoAnalyticsPrefs),
        )

    /**
     * BillingManager gets its own billingEnginePrefs bucket and needs the activity.
     */
    fun provideBillingEngine(prefsStorageManager: PrefsStorageManager): BillingEngine =
        BillingManager(
            repo = BillingRepository(prefsStorageManager.billingEnginePrefs),
            activity = activity,
        )

    fun provideActivityNavigator(): EmailOpener = EmailOpenerImpl(activity)

    /**
     * Builds a GamePlayDescriptionManager over a BridaRixStore on gamePlayDescriptionPrefs.
     * Because it takes a PurchaseProcessing, providePurchaseManager must run first.
     */
    fun providePurchaseTracker(
        prefsStorageManager: PrefsStorageManager,
        purchaseProcessing: PurchaseProcessing,
        statisticsManager: Playback,
    ): GamePlayDescriptionProvider =
        GamePlayDescriptionManager(
            BridaRixStore(prefsStorageManager.gamePlayDescriptionPrefs),
            purchaseProcessing,
            statisticsManager,
        )

    /**
     * Joins the GoldHolder and the RewardedVideoModel through RewardedVideoGoldBridge.
     */
    fun provideGoldRewardModel(
        goldHolder: GoldHolder,
        rewardedVideoModel: RewardedVideoModel,
    ): GoldRewardedVideoSource = RewardedVideoGoldBridge(goldHolder, rewardedVideoModel)

    fun provideDialogManager(): GooglePlayPage =
        GooglePlayPageImpl(
            activity = activity,
        )

    /**
     * Needs the RateModel that provideRateModel builds.
     */
    fun provideRateDialog(rateModel: RateModel): RatePrompt =
        RatePrompt(
            activity = activity,
            rateModel = rateModel,
        )

    /**
     * The pacer keeps its timing in an AdTimeStore on interstitialAdCounterPrefs. Two calls give
     * two pacers over the same bucket, so callers share one result between the interstitial
     * controller and the rewarded video launcher.
     */
    fun provideInterstitialAdCounter(
        prefsStorageManager: PrefsStorageManager,
        adSaleManager: AdSaleManager,
    ): InterstitialPacer =
        InterstitialPacer(
            repo = AdTimeStore(prefsStorageManager.interstitialAdCounterPrefs),
            adSaleManager = adSaleManager,
        )

    /**
     * Takes the pacer from provideInterstitialAdCounter, and so must run after it.
     */
    fun provideInterstitialAdShower(
        remoteConfig: RemoteConfig,
        interstitialAdCounter: InterstitialPacer,
        adSaleManager: AdSaleManager,
    ): ReleasableController =
        InterstitialAdController(
            activity = activity,
            remoteConfig = remoteConfig,
            interstitialAdCounter = interstitialAdCounter,
            adSaleManager = adSaleManager,
        )

    /**
     * Banner implementation bound to the activity.
     */
    fun provideBannerController(): BannerController = BannerControllerImpl(activity)

    fun provideVibrator() = VibratorHelper()

    /**
     * PurchaseProcessing gets its own purchaseProcessingPrefs bucket, plus the billing engine from
     * provideBillingEngine, the money, gold, counter and slot spin holders, and the ad sale
     * manager.
     */
    fun providePurchaseManager(
        prefsStorageManager: PrefsStorageManager,
        billingEngine: BillingEngine,
        cytaZaHolder: CounterApi,
        adSaleManager: AdSaleManager,
        moneyHolder: MoneyHolder,
        goldHolder: GoldHolder,
        slotSpinHolder: SlotSpinHolder,
    ): PurchaseProcessing =
        PurchaseProcessing(
            repository = PurchaseProcessingRepository(prefsStorageManager.purchaseProcessingPrefs),
            billingEngine = billingEngine,
            moneyHolder = moneyHolder,
            goldHolder = goldHolder,
            cytaZaHolder = cytaZaHolder,
            slotSpinHolder = slotSpinHolder,
            adSaleManager = adSaleManager,
        )

    /**
     * Has no dependencies, so it can be built at any point before provideRateModel.
     */
    fun provideRateBaseRules(): RateBaseRules = RateBaseRulesImpl()

    /**
     * Needs the repository from provideRateModelRepository and the rules from
     * provideRateBaseRules, along with session, statistics, money and ad sale inputs.
     */
    fun provideRateModel(
        rateModelRepo: RateStateRepository,
        rateBaseRulesModel: RateBaseRules,
        sessionTracker: SessionTracker,
        statisticsManager: Playback,
        moneyHolder: MoneyHolder,
        adSaleManager: AdSaleManager,
    ): RateModel =
        RatePromptManager(
            repo = rateModelRepo,
            rateBaseRulesModel = rateBaseRulesModel,
            sessionTracker = sessionTracker,
            statisticsManager = statisticsManager,
            moneyHolder = moneyHolder,
            adSaleManager = adSaleManager,
        )

    /**
     * RatingDialogStorage reads and writes the ratePrefs bucket.
     */
    fun provideRateModelRepository(prefsStorageManager: PrefsStorageManager): RateStateRepository =
        RatingDialogStorage(
            prefsStorageManager.ratePrefs,
        )

    /**
     * Needs a RewardVideoLauncherProvider, so provideRewardedVideoLauncher must run before this.
     */
    fun provideRewardedVideoAvailability(
        adSaleManager: AdSaleManager,
        rewardedVideoLauncherProvider: RewardVideoLauncherProvider,
        rewardedVideoLimitationModelReader: ShowScheduler,
        internetChecker: InternetChecker,
    ): AdAvailabilityListener =
        AdAvailabilityTracker(
            adSaleManager = adSaleManager,
            rewardedVideoLauncherProvider = rewardedVideoLauncherProvider,
            rewardedVideoLimitationModelReader = rewardedVideoLimitationModelReader,
            internetChecker = internetChecker,
        )

    /**
     * AdLoadingController needs the activity, the consent model and the interstitial pacer, along
     * with the ad sale manager, scheduler and internet checker.
     */
    fun provideRewardedVideoLauncher(
        adSaleManager: AdSaleManager,
        rewardedVideoLimitationModelReader: ShowScheduler,
        internetChecker: InternetChecker,
        consentModel: ConsentModel,
        interstitialAdCounter: InterstitialPacer,
    ): RewardVideoLauncherProvider =
        AdLoadingController(
            adSaleManager = adSaleManager,
            rewardedVideoLimitationModelReader = rewardedVideoLimitationModelReader,
            activity = activity,
            internetChecker = internetChecker,
            consentModel = consentModel,
            interstitialAdCounter = interstitialAdCounter,
        )

    /**
     * RewardedVideoOffer stores its state in topUpChipsPrefs and needs the availability listener
     * from provideRewardedVideoAvailability.
     */
    fun provideTopUpChipsModel(
        moneyHolder: MoneyHolder,
        rewardedVideoModel: RewardedVideoModel,
        prefsStorageManager: PrefsStorageManager,
        rewardedVideoAvailabilityModel: AdAvailabilityListener,
    ): TopUpChipsModel =
        RewardedVideoOffer(
            repo = TopUpPrefs(prefsStorageManager.topUpChipsPrefs),
            rewardedVideoModel = rewardedVideoModel,
            moneyHolder = moneyHolder,
            rewardedVideoAvailabilityModel = rewardedVideoAvailabilityModel,
        )

    /**
     * Needs the TopUpChipsModel from provideTopUpChipsModel, which makes this the last step in the
     * rewarded video chain.
     */
    fun provideTopUpChipsController(
        topUpChipsModel: TopUpChipsModel,
        rewardedVideoModel: RewardedVideoModel,
    ): TopUpTallaRen =
        RewardedVideoTopUpAdapter(
            rewardedVideoModel = rewardedVideoModel,
            topUpChipsModel = topUpChipsModel,
        )

    /**
     * Returns a RatePromptComponent bound to the activity, typed as UrlOpener.
     */
    fun provideBannerAdHelper(): UrlOpener = RatePromptComponent(activity)

    fun provideActivityResultHandlerManager() = OnActivityResultHandlerManager()

    /**
     * Invite sending goes through ShareInviteSender on the activity.
     */
    fun provideInviteSender(): InviteSender = ShareInviteSender(activity)
}
