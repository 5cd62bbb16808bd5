/*
 * Robolectric tests that build InterstitialManager from dynamic-proxy fakes and real prefs backed
 * by SharedPreferences, then check which AdTypes it reports. One test takes a long session through
 * a purchase and its listener callback. The other checks that a short session and low mode each
 * remove ads.
 */
package ads

import ads.AdSaleManager.AdType
import android.content.Context
import app.ads.storage.AdPrefsStore
import app.billing.PremiumProduct
import app.media.Playback
import app.session.SessionTracker
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which ad placements the ad sale turns on, and how a purchase turns them off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterstitialManagerTest {
    /**
     * Builds a fake of interface T whose every method returns answer(method name) and ignores the
     * arguments. Only the names the lambda matches give real values; every other method gets null.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val hour = 60 * 60 * 1000L

    /** A session started two hours ago, a player with many hands, a config that allows ads. */
    private fun manager(prefs: AdPrefsStore, sessionAge: Long = 2 * hour) = InterstitialManager(
        answering<SessionTracker> { if (it == "getStartTime" || it == "getStartTimeMillis") System.currentTimeMillis() - sessionAge else null },
        prefs,
        answering<Playback> { if (it == "getPositionUs" || it == "getBitrate" || it == "getVolume") 100L else null },
        answering<RemoteConfig> {
            when (it) {
                "isFrdEnabled" -> true
                "getTimeoutSeconds" -> 200
                "getMaxRetries" -> 100
                "getGroups" -> emptyList<Int>()
                else -> null
            }
        },
    )

    /**
     * Each call opens its own preference file by name, so the two managers in the second test
     * never share stored state.
     */
    private fun prefs(name: String) =
        AdPrefsStore(SharedPrefsStore(RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)))

    @Test
    fun aLongSessionGetsInterstitialsUntilAPurchaseRemovesThem() {
        val prefs = prefs("ads")
        val ads = manager(prefs)
        val heard = mutableListOf<Set<AdType>>()
        ads.addListener(object : AdSaleManager.AdSaleListener {
            override fun onAdsChanged(ads: Set<AdType>) {
                heard += ads
            }
        })
        // getActiveTypes, getAdTypes and getAds are each queried, so the test pins all three names
        // to the same answer before the purchase.
        assertTrue(AdType.INTERSTITIAL in ads.getActiveTypes())
        assertTrue(AdType.SHOP_CHIPS in ads.getAdTypes())
        assertFalse(AdType.SHOP_GOLD in ads.getAds())
        assertFalse(ads.isNoAds())
        assertTrue(ads.isAdSaleReady())

        ads.onPurchase(PremiumProduct.PREMIUM_FOREVER)
        assertTrue(ads.isAdsRemoved())
        // The videos a player asks for stay.
        assertFalse(AdType.INTERSTITIAL in ads.getActiveTypes())
        assertTrue(AdType.SHOP_CHIPS in ads.getActiveTypes())
        // Expects exactly one callback, carrying the set as it stands after the purchase. A
        // missing or extra notification fails here.
        assertEquals(listOf(ads.getActiveTypes()), heard)
        assertEquals(110f, prefs.getMaxPurchasePrice())
    }

    @Test
    fun aShortSessionHasNoInterstitialAndLowModeBlocksAll() {
        // Half an hour, 1800000 ms, is expected to keep interstitials off, while the two-hour
        // default turns them on.
        assertFalse(AdType.INTERSTITIAL in manager(prefs("short"), sessionAge = hour / 2).getActiveTypes())

        val prefs = prefs("early")
        // Low mode is stored before the manager is built and the session keeps its two-hour
        // default, so low mode alone accounts for the empty set.
        prefs.setLowModeEnabled(true)
        assertTrue(manager(prefs).getActiveTypes().isEmpty())
    }
}
