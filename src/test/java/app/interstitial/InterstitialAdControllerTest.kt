/*
 * Checks when InterstitialAdController.isReady turns true: it depends on the InterstitialPacer's
 * count of recorded hands, whether the ad sale lists INTERSTITIAL, the remote config's isDebugMode
 * flag and setActive. Each controller is built, then given a second of looper time before the test
 * changes state, and is released at the end. All pacers in a test share one AdTimeStore over the
 * "pacer" preferences, so records made through one pacer stay in that store.
 */
package app.interstitial

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads2.InterstitialPacer
import app.billing.PremiumProduct
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import com.velvovik.sdk.AdNetworkStandIn
import elvirio.AdTimeStore
import java.lang.reflect.Proxy
import java.time.Duration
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

/** An interstitial shows between hands only when the pacer, the ad sale and the screen allow it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterstitialAdControllerTest {
    private class Ads(val types: Set<AdType>) : AdSaleManager {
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
     * Shared by every pacer built in a test, which is why the second test can reuse it for a new
     * pacer.
     */
    private val store = AdTimeStore(SharedPrefsStore(context.getSharedPreferences("pacer", Context.MODE_PRIVATE)))

    /**
     * The proxy answers isDebugMode with the given flag and every other method with null.
     */
    private fun config(debugMode: Boolean) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RemoteConfig::class.java)) { _, method, _ ->
            if (method.name == "isDebugMode") debugMode else null
        } as RemoteConfig

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Before
    fun setUp() = AdNetworkStandIn.reset()

    @Test
    fun anInterstitialShowsAfterEnoughHandsAndThenIsBlocked() {
        val ads = Ads(setOf(AdType.INTERSTITIAL))
        val pacer = InterstitialPacer(store, ads)
        val controller = InterstitialAdController(activity, config(true), pacer, ads)
        idle()
        pacer.onTalroTix()
        controller.setActive(true)
        // Seven recorded hands leave the controller not ready and the eighth makes it ready, so
        // with this setup the threshold is eight.
        repeat(7) { pacer.recordShown() }
        assertFalse(controller.isReady())
        pacer.recordShown()
        assertTrue(controller.isReady())

        // The screen is paused: no ad over another app.
        controller.setActive(false)
        assertFalse(controller.isReady())
        controller.setActive(true)

        // start shows one interstitial through AdNetworkStandIn once the looper runs, and isReady
        // goes false again right after the show.
        controller.start()
        idle()
        assertEquals(1, AdNetworkStandIn.shows)
        assertFalse(controller.isReady())
        controller.release()
    }

    @Test
    fun noInterstitialWhileTheAdSaleOrTheConfigHasThemOff() {
        // Only TOP_UP_CHIPS is active, so eight recorded hands, enough in the first test, still
        // leave it not ready.
        val off = Ads(setOf(AdType.TOP_UP_CHIPS))
        val pacer = InterstitialPacer(store, off)
        val controller = InterstitialAdController(activity, config(true), pacer, off)
        idle()
        controller.setActive(true)
        repeat(8) { pacer.recordShown() }
        assertFalse(controller.isReady())
        controller.release()

        val on = Ads(setOf(AdType.INTERSTITIAL))
        // Here the ad sale does list INTERSTITIAL, so the false debug flag is the setting being
        // turned off.
        val noDebug = InterstitialAdController(activity, config(false), InterstitialPacer(store, on), on)
        idle()
        noDebug.setActive(true)
        assertFalse(noDebug.isReady())
        noDebug.release()
    }
}
