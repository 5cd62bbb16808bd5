/*
 * Builds every app-wide service by hand from the five constructor inputs and from one another.
 * Most providers take the PrefsStorageManager, wrap one of its named prefs in a storage class,
 * then wrap that in the service. The money holder, money granter, session tracker, rewarded-video
 * model and remote config are passed into later providers, so those must be available first. Each
 * method constructs new objects per call, except those that return a constructor input or the
 * DebugTools object.
 */
package app.di

import ads.AdSaleManager
import ads.InterstitialManager
import app.abtest.SplitTestManager
import app.ads.storage.AdPrefsStore
import app.abtest.SplitTestProvider
import app.abtest.SplitTestScheme
import app.ads.ConnectivityChecker
import app.ads.InternetChecker
import app.ads.timing.RewardedVideoModel
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.challenges.ChallengesManager
import app.challenges.ChallengesRepo
import app.chips.ChipWallet
import app.chips.MoneyHolder
import app.consent.ConsentModel
import app.counter.CounterApi
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.debug.DebugTools
import app.flags.FlagListener
import app.flags.FlagsConfig
import app.garrelin.GarreLinTicketStore
import app.gold.RestGoldStorage
import app.group.EmptyGroupCache
import app.group.GroupManager
import app.level.LevelManager
import app.level.LevelStore
import app.media.Playback
import app.media.StatsTracker
import app.money.MoneyObserver
import app.money.MoneyProvider
import app.notify.PrizeNotificationManager
import app.prefs2.PrefsStorageManager
import app.reward.MoneyGranter
import app.reward2.RewardedVideoController
import app.reward2.TallaRenModel
import app.session.SessionTracker
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.sound.SoundRepository
import app.sound.SoundSettings
import app.spin.SpinWheelState
import app.storage2.MiniSlotStorage
import app.timer2.SlotSpinTimer
import com.dorvato.poker.anotherclean.slots.repo.SlotSpinHolderRepoImpl
import slots.SlotSpinState
import app.serverdata.ServerInfoSender
import app.avatar.AvatarManager
import app.avatar.AvatarPrefs
import app.resources2.AppContextHolder
import app.resources2.ContextHolder
import app.resources2.StringResource
import domain.PlayerInfoSender
import playerinfo.RemotePlayerInfoService
import android.app.Application
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import com.dorvato.poker.anotherclean.statistics.repository.StatisticsManagerRepoImpl
import lifecycle.AppInForegroundTracker
import rewards.RewardBoostController
import spinwheel.LuckyWheelScreenRepo
import tickets.FreeSpinTicketGiver
import wallet.GoldAccount
import wallet.GoldHolder

/**
 * The app-wide objects of MasterScreenComponentImpl, each built once by its factory in app.di.
 * The prefs come from the one PrefsStorageManager, which refuses the names in blackListPrefsNames.
 */
class AppModule(
    private val application: Application,
    private val flagsConfig: FlagsConfig,
    private val prizeNotificationManager: PrizeNotificationManager,
    private val blackListPrefsNames: Set<String>,
    private val consentModel: ConsentModel
) {
    /**
     * Passes the blacklist straight through; every prefs property read below comes from the
     * manager this returns.
     */
    fun providePrefsStorageManager() = PrefsStorageManager(application, blackListPrefsNames)

    fun provideApplication() = application

    fun provideConsentModel() = consentModel

    fun getPrizeNotifManager() = prizeNotificationManager

    /**
     * Returns the FlagsConfig given at construction, seen only through its FlagListener interface.
     */
    fun getFirebaseSettings(): FlagListener = flagsConfig

    fun provideRemoteConfig(): RemoteConfig = RemoteConfigImpl()

    /**
     * Returns the singleton object, so every caller shares one event sink and its log buffer
     * whatever Application is passed.
     */
    fun provideDebugTools(application: Application) = DebugTools

    /**
     * The tracker reads and writes session times only through SessionTimeStorage over
     * sessionTrackerPrefs.
     */
    fun provideSessionTracker(prefs: PrefsStorageManager): SessionTracker =
        SessionTrackerImpl(SessionTimeStorage(prefs.sessionTrackerPrefs))

    fun provideSplitTestScheme() = SplitTestScheme()

    /**
     * Two layers: renvitro.SplitTestManager works over splitTestManagerPrefs, and
     * app.abtest.SplitTestManager wraps it with the session tracker. Both receive the same scheme
     * object. The inner class is fully qualified because its simple name clashes with the imported
     * one.
     */
    fun provideSplitTestProvider(
        prefs: PrefsStorageManager,
        sessionTracker: SessionTracker,
        scheme: SplitTestScheme
    ): SplitTestProvider =
        SplitTestManager(renvitro.SplitTestManager(prefs.splitTestManagerPrefs, scheme), scheme, sessionTracker)

    /**
     * The chip balance lives in moneyHolderPrefs through MoneyHolderRepoImpl; the granter, money
     * observer, stats tracker and free-chips controller below all take a MoneyHolder.
     */
    fun provideMoneyHolder(prefs: PrefsStorageManager): MoneyHolder =
        ChipWallet(MoneyHolderRepoImpl(prefs.moneyHolderPrefs))

    /**
     * Chip rewards go through this wrapper; RewardBoostController, ChallengesManager and
     * LevelStore take it.
     */
    fun provideRewardModel(moneyHolder: MoneyHolder) = MoneyGranter(moneyHolder)

    /**
     * Three separate wrappers of the held Application, plus AvatarPrefs over profilePrefs.
     */
    fun provideProfileModel(prefs: PrefsStorageManager) = AvatarManager(
        AvatarPrefs(prefs.profilePrefs), AppContextHolder(application), ContextHolder(application), StringResource(application)
    )

    /**
     * Gold is kept apart from chips: RestGoldStorage over goldHolderPrefs.
     */
    fun provideRewardState(prefs: PrefsStorageManager): GoldHolder = GoldAccount(RestGoldStorage(prefs.goldHolderPrefs))

    fun provideMoneyWatcher(moneyHolder: MoneyHolder): MoneyProvider = MoneyObserver(moneyHolder)

    fun provideRewardCalculator(moneyGranter: MoneyGranter) = RewardBoostController(moneyGranter)

    fun provideSpinTicketCounter(prefs: PrefsStorageManager): CounterApi = CounterModel(CounterPrefs(prefs.cytaZaHolderPrefs))

    /**
     * Combines the counter from provideSpinTicketCounter with a GarreLinTicketStore over a second
     * prefs set, garreLinTicketGiverPrefs.
     */
    fun provideCytaZaState(counter: CounterApi, prefs: PrefsStorageManager) =
        FreeSpinTicketGiver(counter, GarreLinTicketStore(prefs.garreLinTicketGiverPrefs))

    fun provideRewardPrefs(prefs: PrefsStorageManager): LuckyWheelScreenRepo = SpinWheelState(prefs.luckyWheelPrefs)

    /**
     * Builds the SlotSpinState itself; the next method takes it and returns a SlotSpinTimer.
     */
    fun provideSlotSpinHolder(prefs: PrefsStorageManager) = SlotSpinState(SlotSpinHolderRepoImpl(prefs.slotSpinHolderPrefs))

    /**
     * The timer pairs the given state with MiniSlotStorage over freeSlotSpinGiverPrefs.
     */
    fun provideSlotSpinState(slotSpinState: SlotSpinState, prefs: PrefsStorageManager) =
        SlotSpinTimer(MiniSlotStorage(prefs.freeSlotSpinGiverPrefs), slotSpinState)

    /**
     * Uses the Application argument, not the held one.
     */
    fun provideInternetChecker(application: Application): InternetChecker = ConnectivityChecker(application)

    /**
     * StatsTracker gets statistics storage, the chip balance and the connectivity check.
     */
    fun providePlayback(prefs: PrefsStorageManager, moneyHolder: MoneyHolder, internetChecker: InternetChecker): Playback =
        StatsTracker(StatisticsManagerRepoImpl(prefs.statisticsPrefs), moneyHolder, internetChecker)

    /**
     * Combines session timing, ad state stored in adSaleManagerPrefs, the stats tracker and remote
     * config into an InterstitialManager.
     */
    fun provideAdSaleManager(
        sessionTracker: SessionTracker,
        prefs: PrefsStorageManager,
        playback: Playback,
        remoteConfig: RemoteConfig
    ): AdSaleManager = InterstitialManager(sessionTracker, AdPrefsStore(prefs.adSaleManagerPrefs), playback, remoteConfig)

    /**
     * One show history over rewardedVideoPrefs; the scheduler and the free-chips controller below
     * each take a RewardedVideoModel.
     */
    fun provideRewardedVideoModel(prefs: PrefsStorageManager): RewardedVideoModel =
        ShowHistory(RewardedVideoRepoImpl(prefs.rewardedVideoPrefs))

    fun provideShowScheduler(model: RewardedVideoModel) = ShowScheduler(model)

    /**
     * The parameters come money holder first, then model, but the controller takes the model
     * first.
     */
    fun provideTallaRenModel(moneyHolder: MoneyHolder, model: RewardedVideoModel): TallaRenModel =
        RewardedVideoController(model, moneyHolder)

    fun provideSoundRepository(prefs: PrefsStorageManager): SoundRepository = SoundSettings(prefs.settingsPrefs)

    /**
     * The parameters come granter, level manager, prefs; ChallengesManager takes repo, level
     * manager, granter.
     */
    fun provideChallengesManager(moneyGranter: MoneyGranter, levelManager: LevelManager, prefs: PrefsStorageManager) =
        ChallengesManager(ChallengesRepo(prefs.challengesManagerPrefs), levelManager, moneyGranter)

    fun provideAppInForegroundTracker() = AppInForegroundTracker()

    /**
     * LevelStore takes the levelManagerPrefs object directly, with no storage wrapper, plus the
     * granter.
     */
    fun provideLevelManager(prefs: PrefsStorageManager, moneyGranter: MoneyGranter): LevelManager =
        LevelStore(prefs.levelManagerPrefs, moneyGranter)

    /**
     * An EmptyGroupCache stands behind GroupManager.
     */
    fun provideEmptyCache(): GroupManager = EmptyGroupCache()

    /**
     * The remote player-info service is built from RemoteConfig alone.
     */
    fun provideProfileRepository(remoteConfig: RemoteConfig): PlayerInfoSender = RemotePlayerInfoService(remoteConfig)

    /** The server push of the bots' game state: it needs only the sender and the foreground tracker. */
    fun provideProfileManager(
        playerInfoSender: PlayerInfoSender,
        appInForegroundTracker: AppInForegroundTracker,
        moneyHolder: MoneyHolder,
        levelManager: LevelManager,
        avatarManager: AvatarManager,
        playback: Playback
    ) = ServerInfoSender(playerInfoSender, appInForegroundTracker)
}
