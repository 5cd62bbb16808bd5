/*
 * Runs CytaZaRewardedVideoPresenter under Robolectric against a view that records every mode it is
 * asked to show, a ticket counter and show history kept in SharedPreferences, and an
 * AdLoadingController built over AdNetworkStandIn. setUp resets AdNetworkStandIn, builds the
 * loader and advances the main looper, and tearDown releases the loader after each test. Each test
 * creates the presenter, which shows its first mode at once, then clicks watch and idles the
 * looper so the show and its result reach the presenter. AdNetworkStandIn.showOutcome, set before
 * the click, decides whether the video counts as watched or skipped.
 */
package app.cytaza

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads.AdLoadingController
import app.ads.ConnectivityChecker
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.billing.PremiumProduct
import app.consent.ConsentModel
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import com.velvovik.sdk.AdNetworkStandIn
import cytaza.dialog.CytaZaRewardedVideoView
import cytaza.dialog.CytaZaRewardedVideoView.ViewMode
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
import spin.RewardTicketGrant

/** The spin-ticket video: the player watches a video through the app's ad loader and gets a ticket. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CytaZaRewardedVideoPresenterTest {
    /** The ad placements the ad sale has active. */
    private class ActiveAds(private val types: Set<AdType>) : AdSaleManager {
        /**
         * Ads are always reported on and ready, and the listener and purchase hooks do nothing, so
         * the set of types passed in is the only input that varies.
         */
        override fun isNoAds() = false
        override fun getActiveTypes() = types
        override fun isAdReady() = true
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    private val context = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Every call on this ConsentModel returns null, which works only for methods with object or
     * void results; a method returning a primitive would throw when the null is unboxed.
     */
    private val consent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentModel::class.java)) { _, _, _ -> null } as ConsentModel
    private val ads = ActiveAds(setOf(AdType.SPIN_TICKET, AdType.TOP_UP_CHIPS))
    /**
     * The history and the ticket count live in named SharedPreferences files, and the assertions
     * expect the count to start at zero in each test.
     */
    private val history = ShowHistory(RewardedVideoRepoImpl(prefs("REWARDED_VIDEO_PREFS_NAME")))
    private val tickets = CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME")))
    /**
     * Modes are appended in the order the presenter shows them, and the assertions read only the
     * last one.
     */
    private val modes = mutableListOf<ViewMode>()
    private var closed = false
    private val view = object : CytaZaRewardedVideoView {
        override fun showMode(mode: ViewMode) {
            modes += mode
        }

        override fun close() {
            closed = true
        }
    }
    /**
     * Set in setUp so that it is built after AdNetworkStandIn has been reset.
     */
    private lateinit var loader: AdLoadingController

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    @Before
    fun setUp() {
        // Clears the show count and show outcome left by an earlier test before the loader starts
        // using AdNetworkStandIn.
        AdNetworkStandIn.reset()
        loader = AdLoadingController(ads, ShowScheduler(history), activity, ConnectivityChecker(context), consent,
            InterstitialPacer(AdTimeStore(prefs("pacer")), ads))
        // Two seconds of looper time let work the loader posted with a delay run before any
        // presenter exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() = loader.release()

    @Test
    fun watchedVideoGrantsATicketAndCongratulates() {
        val presenter = CytaZaRewardedVideoPresenter(view, RewardTicketGrant(tickets, history), loader, ConnectivityChecker(context))
        // The initial mode arrives from the constructor, before any click, and carries 1 and the
        // history's usual show time.
        assertEquals(ViewMode.Initial(1, history.usualShowTime()), modes.last())

        presenter.onWatchClicked()
        // Runs the posted callbacks so the show completes and its reward reaches the presenter
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        // One watched video adds exactly one ticket and AdNetworkStandIn records exactly one show.
        assertEquals(1, tickets.count)
        assertEquals(1, AdNetworkStandIn.shows)
        assertEquals(ViewMode.Congratulation(1, history.usualShowTime()), modes.last())
        presenter.onCloseClicked()
        assertTrue(closed)
    }

    @Test
    fun skippedVideoGrantsNothing() {
        val presenter = CytaZaRewardedVideoPresenter(view, RewardTicketGrant(tickets, history), loader, ConnectivityChecker(context))
        // Set after the presenter exists but before the click, because the outcome is read when
        // the video is shown.
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.SKIPPED

        presenter.onWatchClicked()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, tickets.count)
        assertTrue(modes.last() is ViewMode.VideoSkipped)
        // This test ends with onDestroy rather than a close click, so it does not check the closed
        // flag.
        presenter.onDestroy()
    }
}
