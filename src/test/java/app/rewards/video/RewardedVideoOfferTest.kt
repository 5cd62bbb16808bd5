package app.rewards.video

import ads.AdSaleManager.AdType
import ads.availability.AdAvailabilityListener
import android.content.Context
import app.ads.timing.ShowHistory
import app.chips.ChipWallet
import app.prefs.TopUpPrefs
import app.prize.CashDescriptor
import app.storage.SharedPrefsStore
import city.City
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewardedVideoOfferTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /** Only the top-up video is ready. */
    private val ads = object : AdAvailabilityListener {
        override fun isAdReady(ad: AdType) = ad == AdType.TOP_UP_CHIPS
        override fun addListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {}
        override fun removeListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {}
        override fun release() {}
    }

    private fun table(buyIn: Long) = CashDescriptor(100, 200, 0, buyIn, buyIn / 2, 3, City.FIRST)

    @Test
    fun firstTopUpIsFreeThenNeedsAVideoAndPaysATenthOfTheBuyInAtLeast5000() {
        val wallet = ChipWallet(MoneyHolderRepoImpl(prefs("MONEY_HOLDER_PREFS_NAME")))
        val offer = RewardedVideoOffer(TopUpPrefs(prefs("TOP_UP_CHIPS_PREFS_NAME")),
            ShowHistory(RewardedVideoRepoImpl(prefs("REWARDED_VIDEO_PREFS_NAME"))), wallet, ads)
        assertFalse(offer.isAdRequired())
        assertTrue(offer.isTopUpChipsAvailable())
        assertEquals(5000L, offer.rewardFor(table(20_000)))
        assertEquals(10_000L, offer.rewardFor(table(100_000)))

        val before = wallet.money
        offer.claim(10_000)

        assertEquals(before + 10_000, wallet.money)
        assertTrue(offer.isAdRequired())
        assertEquals(TopUpChipsModel.ChipsType.AD, offer.getRewardType())
        offer.release()
    }
}
