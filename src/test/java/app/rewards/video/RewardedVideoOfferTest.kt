/*
 * Checks that the top-up offer's free claim happens only once. A fresh install gets FREE with no
 * ad required. A claim adds its chips and switches the type to AD. A new offer over the same prefs
 * still reports AD, so the switch is stored. Ads always report ready, so only the stored state
 * decides the type.
 */
package app.rewards.video

import ads.AdSaleManager
import ads.availability.AdAvailabilityListener
import app.ads.timing.ShowHistory
import app.chips.ChipWallet
import app.prefs.TopUpPrefs
import app.prefs2.PrefsStorageManager
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewardedVideoOfferTest {
    /**
     * No blacklisted names, so the manager is built normally and supplies every store used below.
     */
    private val prefs = PrefsStorageManager(RuntimeEnvironment.getApplication(), emptySet())
    private val money = ChipWallet(MoneyHolderRepoImpl(prefs.moneyHolderPrefs))
    private val videoAvailable = object : AdAvailabilityListener {
        override fun isAdReady(ad: AdSaleManager.AdType) = true
        override fun addListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {}
        override fun removeListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {}
        override fun release() {}
    }

    /** The top-up model as the activity module builds it, over the top-up prefs. */
    private fun offer() = RewardedVideoOffer(TopUpPrefs(prefs.topUpChipsPrefs),
        ShowHistory(RewardedVideoRepoImpl(prefs.rewardedVideoPrefs)), money, videoAvailable)

    @Test
    fun theFreeTopUpIsUsedOnceAndAfterThatATopUpNeedsAVideo() {
        val first = offer()
        assertEquals(TopUpChipsModel.ChipsType.FREE, first.getRewardType())
        assertEquals(false, first.isAdRequired())
        // Taken before the claim, since a new wallet does not start at zero.
        val before = money.getMoney()

        first.claim(5000)

        // The claim adds exactly the amount passed.
        assertEquals(before + 5000, money.getMoney())
        assertEquals(TopUpChipsModel.ChipsType.AD, first.getRewardType())
        assertEquals(true, first.isAdRequired())
        first.release()
        // A new offer after release, over the same prefs, still requires a video.
        assertEquals(TopUpChipsModel.ChipsType.AD, offer().getRewardType())
    }
}
