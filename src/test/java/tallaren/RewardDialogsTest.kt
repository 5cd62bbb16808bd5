/*
 * Checks the free chips, free gold and table top-up dialogs without the app's screens. Each
 * dialog's presenter is built over one AdLoadingController, one ShowHistory and the chip or gold
 * wallet, and records its states into a plain view. The ad controller must be started, with a
 * short idle to load its first ad, before a dialog is created, and it is released after each test.
 * The looper clock is moved by hand, so the tests can check the one-minute load timeout, the
 * ten-second reconnect and the four-hour show window. The ad outcome comes from AdNetworkStandIn,
 * which each test resets first and then sets as it needs.
 */
package tallaren

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.ads.AdLoadingController
import app.ads.ConnectivityChecker
import app.ads.loader.RewardVideoLauncherProvider.AdControllerState
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.billing.PremiumProduct
import app.chips.ChipWallet
import app.chips.presenter.TallaRenPresenter
import app.chips2.TallaRenDialogModule
import app.consent.ConsentModel
import app.gold.RestGoldStorage
import ads.availability.AdAvailabilityTracker
import app.prefs.TopUpPrefs
import app.rewards.video.RewardedVideoOffer
import app.rewards.video.TopUpChipsModel
import app.topup.rewardedvideo.RewardedVideoTopUpAdapter
import binding.GoldRewardedVideoView
import rewardedvideo.RewardedVideoModelFactory
import rewardedvideo.gold.RewardedVideoGoldBridge
import wallet.GoldAccount
import app.reward2.RewardedVideoController
import app.storage.SharedPrefsStore
import app.topup.rewardedvideo.TopUpTallaRen
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import com.velvovik.sdk.AdNetworkStandIn
import elvirio.AdTimeStore
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tallaren.TallaRenView.ViewState

/** The free chips and free gold videos: the dialogs' presenters over the rewarded video, the show limits and the wallets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewardDialogsTest {
    /**
     * Reports ads on, only the menu chips type active and an ad always ready. It keeps no
     * listeners, so the sale state never changes during a test.
     */
    private class Ads : AdSaleManager {
        override fun isNoAds() = false
        override fun getActiveTypes() = setOf(AdType.MAIN_MENU_CHIPS)
        override fun isAdReady() = true
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    /**
     * Keeps every state shown in order, so a test reads the current one as states.last().
     */
    private class Screen : TallaRenView {
        val states = mutableListOf<ViewState>()
        var closed = false
        override fun showState(state: ViewState) {
            states += state
        }
        override fun close() {
            closed = true
        }
    }

    private val context = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Robolectric gives each test fresh preferences, so the show history, wallet and pacer stores
     * start empty in every test.
     */
    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    /**
     * Dynamic proxies: every call returns null, which serves methods returning objects or Unit. A
     * method with a primitive return type would throw NullPointerException instead.
     */
    private val consent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentModel::class.java)) { _, _, _ -> null } as ConsentModel
    private val topUpUnused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TopUpTallaRen::class.java)) { _, _, _ -> null } as TopUpTallaRen

    private val ads = Ads()
    /**
     * One history over one repo feeds the scheduler, the reward controllers and the gold bridge,
     * so a show recorded by any of them is counted by all.
     */
    private val repo = RewardedVideoRepoImpl(prefs("history"))
    private val history = ShowHistory(repo)
    /**
     * On empty preferences the wallet holds 50_000 chips, the base every chip assertion counts
     * from.
     */
    private val wallet = ChipWallet(MoneyHolderRepoImpl(prefs("money")))
    private val internet = ConnectivityChecker(context)
    /**
     * Set only by startAds, so every test must call startAds or open before tearDown releases it.
     */
    private lateinit var controller: AdLoadingController
    private val screen = Screen()
    private var opened: TallaRenPresenter? = null
    /**
     * Throws until open, or a test's own assignment, has set opened.
     */
    private val presenter get() = opened!!

    /**
     * Moves the main looper's clock ahead and runs the tasks falling due, so the ads' delays take
     * seconds of test time, not real time.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun setUp() {
        AdNetworkStandIn.reset()
    }

    private fun startAds() {
        controller = AdLoadingController(ads, ShowScheduler(history), activity, internet, consent,
            InterstitialPacer(AdTimeStore(prefs("pacer")), ads))
        // Two seconds let the controller load its first ad before any dialog asks for it.
        idleFor(2)
    }

    private fun open() {
        startAds()
        // The 20_000 is the chips one video pays, as the Initial state and the wallet assertions
        // show.
        opened = TallaRenDialogModule(screen, TallaRenDialog.Source.MAIN_MENU_BUTTON, TallaRenDialog.Reason.USUAL, 20_000L)
            .createDialog(RewardedVideoController(history, wallet), topUpUnused, controller, internet)
    }

    @After
    fun tearDown() {
        // The presenter goes first, while the controller it was given is still live.
        opened?.onDestroy()
        controller.release()
    }

    @Test
    fun aWatchedVideoGrantsTheFreeChipsOnce() {
        open()
        // With an empty history the second value is 0. After the show limit it becomes the time
        // the next video may play, as the twentieth-show test shows.
        assertEquals(ViewState.Initial(20_000L, 0L), screen.states.last())
        presenter.onWatchClicked()
        assertEquals(ViewState.Running, screen.states.last())
        idleFor(1)
        assertTrue(screen.states.last() is ViewState.Congratulation)
        assertEquals(50_000L + 20_000L, wallet.getAvailable())
        assertEquals(1, repo.getShowTimes().size)
        // Two more seconds pay nothing more: one watched video grants its chips once.
        idleFor(2)
        assertEquals(50_000L + 20_000L, wallet.getAvailable())
    }

    @Test
    fun theTwentiethVideoInFourHoursMakesTheNextOneWait() {
        // Nineteen recorded shows plus this one make twenty. The next video waits until the first
        // show is four hours old, 4 * 60 * 60 * 1000 = 14_400_000 ms after repo's first time.
        repeat(19) { history.recordShow() }
        open()
        presenter.onWatchClicked()
        idleFor(1)
        assertEquals(ViewState.Congratulation(20_000L, repo.getShowTimes()[0] + 4 * 60 * 60 * 1000L), screen.states.last())
    }

    @Test
    fun aWatchedGoldVideoGrantsTheFreeGold() {
        startAds()
        val gold = GoldAccount(RestGoldStorage(prefs("gold")))
        val modes = mutableListOf<GoldRewardedVideoView.ViewMode>()
        val goldView = object : GoldRewardedVideoView {
            override fun showMode(mode: GoldRewardedVideoView.ViewMode) {
                modes += mode
            }
            override fun close() {}
        }
        // Pays 25 gold per video into the gold account. It records the show in the same history,
        // so repo counts it like a chips video.
        val goldPresenter = RewardedVideoModelFactory(goldView, 25L)
            .createModel(RewardedVideoGoldBridge(gold, history), controller, internet)
        assertEquals(GoldRewardedVideoView.ViewMode.Initial(25L, 0L), modes.last())
        goldPresenter.onWatchClick()
        idleFor(1)
        assertTrue(modes.last() is GoldRewardedVideoView.ViewMode.Congratulation)
        assertEquals(25L, gold.restGold)
        assertEquals(1, repo.getShowTimes().size)
        goldPresenter.onCloseClick()
    }

    @Test
    fun aWatchedTopUpVideoAtATableTopsUpTheChips() {
        startAds()
        // The top-up offer reads availability from the same controller, scheduler and history, and
        // pays 8_000 into the wallet: 50_000 + 8_000 = 58_000.
        val availability = AdAvailabilityTracker(ads, controller, ShowScheduler(history), internet)
        val offer = RewardedVideoOffer(TopUpPrefs(prefs("topup")), history, wallet, availability)
        val topUp = RewardedVideoTopUpAdapter(history, offer)
        opened = TallaRenDialogModule(screen, TallaRenDialog.Source.CASH_TOP_UP_CHIPS, TallaRenDialog.Reason.TOP_UP_CHIPS, 8_000L)
            .createDialog(RewardedVideoController(history, wallet), topUp, controller, internet)
        presenter.onWatchClicked()
        idleFor(1)
        assertEquals(ViewState.Congratulation(8_000L, 0L), screen.states.last())
        assertEquals(58_000L, wallet.getAvailable())
        // The free top-up is used up: the next one needs a video.
        assertEquals(TopUpChipsModel.ChipsType.AD, offer.getRewardType())
        assertEquals(1, repo.getShowTimes().size)
    }

    @Test
    fun aSkippedVideoGrantsNothingAndOffersToWatchAgain() {
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.SKIPPED
        open()
        presenter.onWatchClicked()
        idleFor(1)
        // A skipped video pays nothing and records no show, so it does not count toward the limit.
        assertEquals(ViewState.VideoSkipped(0L), screen.states.last())
        assertEquals(50_000L, wallet.getAvailable())
        assertTrue(repo.getShowTimes().isEmpty())

        // Watched to the end the second time.
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.COMPLETED
        // The wait lets the controller load the next ad before the second watch; the completed
        // video then pays 50_000 + 20_000.
        idleFor(2)
        presenter.onWatchClicked()
        idleFor(1)
        assertEquals(70_000L, wallet.getAvailable())
    }

    @Test
    fun withNoAdTheDialogLoadsAMinuteThenOffersRetry() {
        // With no fill the controller never gets an ad. The dialog shows Loading and gives up
        // after about a minute, so 61 seconds reach SomethingIsWrong, while 60 might not.
        AdNetworkStandIn.fill = false
        open()
        presenter.onWatchClicked()
        assertEquals(ViewState.Loading, screen.states.last())
        idleFor(61)
        assertEquals(ViewState.SomethingIsWrong(0L), screen.states.last())
        presenter.onRetryClicked()
        assertEquals(ViewState.Loading, screen.states.last())
        assertEquals(50_000L, wallet.getAvailable())
    }

    @Test
    fun offlineTheDialogTriesTenSecondsToReconnect() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network makes the dialog try to reconnect instead of loading. Eleven seconds
        // pass its ten-second try, and closing leaves the controller still waiting to load an ad.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        AdNetworkStandIn.fill = false
        open()
        presenter.onWatchClicked()
        assertEquals(ViewState.Connecting, screen.states.last())
        idleFor(11)
        assertEquals(ViewState.CouldNotRestoreInternet(0L), screen.states.last())
        presenter.onCloseClicked()
        assertTrue(screen.closed)
        assertEquals(AdControllerState.LOADING_AD, controller.state)
    }
}
