/*
 * Checks two pacing models against their stored state. ShowHistory records rewarded-video show
 * times through RewardedVideoRepoImpl, and ShowScheduler turns that history into usual and
 * emergency decisions. InterstitialPacer keeps its next allowed time in AdTimeStore and asks
 * AdSaleManager whether interstitials are active. Each test uses its own preferences file, and a
 * new model over the same file sees the same shows.
 */
package app.ads

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import android.content.Context
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.billing.PremiumProduct
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import elvirio.AdTimeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Rewarded-video show limits and interstitial pacing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdLimitsTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * One hour in milliseconds, 3,600,000; the show windows below are measured in it.
     */
    private val hour = 60 * 60 * 1000L

    @Test
    fun twentyShowsInFourHoursLeaveOnlyEmergencyShowsUntilTwentyThree() {
        val repo = RewardedVideoRepoImpl(prefs("history"))
        val history = ShowHistory(repo)
        val scheduler = ShowScheduler(history)
        // Nineteen shows in the window still leave a usual show due; the twentieth reaches the
        // usual four-hour limit.
        repeat(19) { history.recordShow() }
        assertTrue(scheduler.isUsualShowDue())
        history.recordShow()
        assertFalse(scheduler.isUsualShowDue())
        assertTrue(scheduler.isEmergencyShowDue())
        val first = repo.getShowTimes().first()
        // The usual show reopens four hours after the oldest recorded show, when that show leaves
        // the window.
        assertEquals(first + 4 * hour, history.usualShowTime())
        // Three more make 23 shows, the emergency four-hour limit.
        repeat(3) { history.recordShow() }
        assertFalse(scheduler.isEmergencyShowDue())

        // The history is kept: a new model over the same store knows the shows.
        assertFalse(ShowScheduler(ShowHistory(RewardedVideoRepoImpl(prefs("history")))).isEmergencyShowDue())
    }

    @Test
    fun sixtyShowsInADayBlockUsualShowsAfterTheFourHourWindow() {
        val repo = RewardedVideoRepoImpl(prefs("daily"))
        val now = System.currentTimeMillis()
        val start = now - 10 * hour
        // Sixty shows one second apart, all about ten hours old: none fall in the last four hours,
        // so only the daily count of 60 blocks usual shows.
        repo.saveShowTimes(List(60) { start + it * 1000L })
        val history = ShowHistory(repo)
        // Usual shows reopen 24 hours after the first show, when it drops out of the daily count.
        assertEquals(start + 24 * hour, history.usualShowTime())
        assertFalse(ShowScheduler(history).isUsualShowDue())
        // Under the emergency limits (69 a day, 23 in four hours) a show is still due.
        assertTrue(ShowScheduler(history).isEmergencyShowDue())
    }

    /**
     * An AdSaleManager with a fixed set of active types that ignores listeners and purchases and
     * always reports an ad as ready.
     */
    private class Ads(val types: Set<AdType>) : AdSaleManager {
        override fun isNoAds() = false
        override fun getActiveTypes() = types
        override fun isAdReady() = true
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    @Test
    fun anInterstitialShowsAfterEightHandsAndThenWaitsFourMinutes() {
        val store = AdTimeStore(prefs("pacer"))
        val pacer = InterstitialPacer(store, Ads(setOf(AdType.INTERSTITIAL)))
        // After onTalroTix, eight recorded hands are needed before an interstitial may show.
        pacer.onTalroTix()
        repeat(7) { pacer.recordShown() }
        assertFalse(pacer.canShowInterstitial())
        pacer.recordShown()
        assertTrue(pacer.canShowInterstitial())

        val before = System.currentTimeMillis()
        // blockShort pushes nextAdTime at least four minutes past the call; before is read first
        // so the bound holds however long the call takes.
        pacer.blockShort()
        assertTrue(store.nextAdTime >= before + 4 * 60 * 1000L)
        // Eight more hands are not enough while nextAdTime lies ahead.
        repeat(8) { pacer.recordShown() }
        assertFalse(pacer.canShowInterstitial())

        // A sit-and-go starts halfway and may show up to a minute before the block ends.
        store.nextAdTime = System.currentTimeMillis() + 30_000L
        pacer.onSngGame()
        // Four hands, half of eight, now suffice, and the 30 seconds left on the block fall inside
        // the one-minute allowance.
        repeat(4) { pacer.recordShown() }
        assertTrue(pacer.canShowInterstitial())
    }

    @Test
    fun noInterstitialWhileTheAdSaleHasItOff() {
        // Only TOP_UP_CHIPS is active, so the pacer refuses even after onSngGame and eight hands.
        val pacer = InterstitialPacer(AdTimeStore(prefs("off")), Ads(setOf(AdType.TOP_UP_CHIPS)))
        pacer.onSngGame()
        repeat(8) { pacer.recordShown() }
        assertFalse(pacer.canShowInterstitial())
    }
}
