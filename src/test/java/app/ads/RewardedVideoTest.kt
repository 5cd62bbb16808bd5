/*
 * Drives AdLoadingController against AdNetworkStandIn through the main looper. The controller
 * reads active types from ActiveAds, asks ShowScheduler whether a show is due, loads an ad and
 * hands out an AdLoader whose show results reach resultListener. The same InterstitialPacer goes
 * to the controller, so a completed video changes what the pacer allows. AdNetworkStandIn's
 * settings live on the class itself, so setUp resets them, and tearDown releases the controller
 * each test started.
 */
package app.ads

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads.loader.AdLoader
import app.ads.loader.RewardVideoLauncherProvider.AdControllerState
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.billing.PremiumProduct
import app.consent.ConsentModel
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import com.velvovik.sdk.AdNetworkStandIn
import elvirio.AdTimeStore
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rewarded video from the controller that keeps it loaded to the end of a show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewardedVideoTest {
    /** The ad placements the ad sale has active; the real InterstitialManager needs remote config. */
    private class ActiveAds(var types: Set<AdType>) : AdSaleManager {
        /**
         * Listeners the controller adds; change() notifies them.
         */
        val listeners = mutableListOf<AdSaleManager.AdSaleListener>()
        override fun isNoAds() = false
        override fun getActiveTypes() = types
        override fun isAdReady() = true
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) { listeners += listener }
        override fun removeListener(listener: AdSaleManager.AdSaleListener) { listeners -= listener }
        fun change(newTypes: Set<AdType>) {
            types = newTypes
            // Notifying over a copy lets a listener add or remove listeners during its callback
            // without disturbing the loop.
            listeners.toList().forEach { it.onActiveTypesChanged(newTypes) }
        }
    }

    private val context = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A ConsentModel built as a dynamic proxy whose every call returns null.
     */
    private val consent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentModel::class.java)) { _, _, _ -> null } as ConsentModel
    private val ads = ActiveAds(setOf(AdType.TOP_UP_CHIPS, AdType.INTERSTITIAL))
    private val pacer = InterstitialPacer(AdTimeStore(prefs("pacer")), ads)
    private val history = ShowHistory(RewardedVideoRepoImpl(prefs("history")))
    /**
     * Each AdLoadResult reported by a loader, in order.
     */
    private val results = mutableListOf<AdLoader.AdLoadResult>()
    private val resultListener = object : AdLoader.AdLoaderListener {
        override fun onAdFinished(result: AdLoader.AdLoadResult) {
            results += result
        }
    }
    /**
     * Kept so tearDown can release whichever controller the test started.
     */
    private var controller: AdLoadingController? = null

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * Runs the main-looper tasks already due without moving the clock; idleFor also advances time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): AdLoadingController =
        AdLoadingController(ads, ShowScheduler(history), activity, ConnectivityChecker(context), consent, pacer)
            .also { controller = it }

    @Before
    fun setUp() = AdNetworkStandIn.reset()

    @After
    fun tearDown() {
        controller?.release()
    }

    private fun readyLoader(): AdLoader {
        val controller = start()
        // Two seconds of looper time let the first load finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(AdControllerState.AD_IS_READY, controller.state)
        return controller.getAdLoader().also {
            assertEquals(AdLoader.AdLoaderState.READY, it.getState())
            it.addListener(resultListener)
        }
    }

    @Test
    fun aWatchedVideoCompletesAndBlocksInterstitialsForLong() {
        val loader = readyLoader()
        // show() moves the loader to RUN at once; the result arrives only once the looper runs.
        loader.show()
        assertEquals(AdLoader.AdLoaderState.RUN, loader.getState())
        idle()
        assertEquals(listOf(AdLoader.AdLoadResult.COMPLETE), results)
        assertEquals(1, AdNetworkStandIn.shows)
        // After a completed video, eight hands no longer allow an interstitial.
        repeat(8) { pacer.recordShown() }
        assertFalse(pacer.canShowInterstitial())
        // The next ad loads for the next show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(AdLoader.AdLoaderState.READY, loader.getState())
    }

    @Test
    fun aSkippedOrFailedVideoReportsNoCompletion() {
        val loader = readyLoader()
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.SKIPPED
        loader.show()
        idle()
        // Lets the next ad load, so the second show runs on a ready loader.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AdNetworkStandIn.showOutcome = AdNetworkStandIn.ShowOutcome.FAILED
        loader.show()
        idle()
        assertEquals(listOf(AdLoader.AdLoadResult.SKIPPED, AdLoader.AdLoadResult.ERROR), results)
    }

    @Test
    fun withNoAdToLoadTheControllerGivesUpAfterAMinute() {
        AdNetworkStandIn.fill = false
        val controller = start()
        // At 59 seconds the controller is still loading; by 61 it has given up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(AdControllerState.LOADING_AD, controller.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(AdControllerState.CANT_LOAD_AD, controller.state)
    }

    @Test
    fun noLoaderUntilAdsAreActiveAndAShowIsDue() {
        // With no active types the controller creates no loader.
        ads.types = emptySet()
        val controller = start()
        assertEquals(AdControllerState.NOT_INITIALIZED, controller.state)

        // Shows used up: 23 in the last four hours blocks even an emergency show.
        repeat(23) { history.recordShow() }
        // change() reaches the controller's listener, but with 23 recent shows no show is due, so
        // it stays uninitialized.
        ads.change(setOf(AdType.TOP_UP_CHIPS))
        assertEquals(AdControllerState.NOT_INITIALIZED, controller.state)
    }
}
