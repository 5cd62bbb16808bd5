/*
 * Checks when RatePromptManager says a rate prompt is due. The manager reads its shown and rated
 * state from the RATE prefs, the session count and start from the mutable Session, the ad state
 * from Sale, and chip changes from a wallet. A prompt becomes due only after a game has started
 * and the wallet has grown. The defaults, a third session begun eleven minutes ago with no ad
 * sale, pass every rule. The tests change one input at a time to see each rule hold the prompt
 * back.
 */
package app.rating

import ads.AdSaleManager
import android.content.Context
import app.billing.PremiumProduct
import app.chips.ChipWallet
import app.media.Playback
import app.rating2.RatingDialogStorage
import app.session.SessionTracker
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RatePromptManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val rateStore = SharedPrefsStore(context.getSharedPreferences("RATE", Context.MODE_PRIVATE))
    private val wallet = ChipWallet(MoneyHolderRepoImpl(SharedPrefsStore(context.getSharedPreferences("MONEY", Context.MODE_PRIVATE))))

    private class Session(var count: Int, var start: Long) : SessionTracker {
        override fun getStartTime() = start
        override fun getStartVersionCode() = 140
        override fun sessionCount() = count
        override fun getLastSessionTime() = start
        override fun trackEvent(event: SessionTracker.Event) {}
    }

    private class Sale(var available: Boolean, var active: Boolean) : AdSaleManager {
        override fun isNoAds() = active
        override fun getActiveTypes() = emptySet<AdSaleManager.AdType>()
        override fun isAdReady() = available
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    /**
     * Three sessions and eleven minutes of play, enough to pass the rules that
     * rulesHoldThePromptBack breaks one by one.
     */
    private val session = Session(3, System.currentTimeMillis() - 11 * 60 * 1000L)
    private val sale = Sale(available = false, active = false)
    /**
     * A Playback whose every method returns null and does nothing else.
     */
    private val playback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Playback::class.java)) { _, _, _ -> null } as Playback

    /**
     * Each call builds a new manager over the same RATE store, so a later manager reads what an
     * earlier one wrote.
     */
    private fun manager() = RatePromptManager(RatingDialogStorage(rateStore), RateBaseRulesImpl(), session, playback, wallet, sale)

    /** Leaves the manager in a game started with the wallet's current chips. */
    private fun startGame(model: RateModel) {
        model.tryConsumeRatePrompt()
        model.onGameStarted()
    }

    @Test
    fun promptIsDueAfterAWinningGameAndNeverAgainOnceShown() {
        val model = manager()
        assertFalse(model.shouldShowRate)
        startGame(model)
        assertFalse("no chips won yet", model.shouldShowRate)
        // consume adds 1,000 to the balance the game started with, which counts as chips won.
        wallet.consume(1_000)
        assertTrue(model.shouldShowRate)

        model.markRatingShown()
        assertFalse(model.shouldShowRate)
        // A new manager over the same store reads the shown mark, so even a later winning game
        // brings no prompt.
        val afterRestart = manager()
        startGame(afterRestart)
        wallet.consume(1_000)
        assertFalse(afterRestart.shouldShowRate)
    }

    @Test
    fun rulesHoldThePromptBack() {
        val model = manager()
        startGame(model)
        wallet.consume(1_000)
        // Two sessions is one too few.
        session.count = 2
        assertFalse("too few sessions", model.shouldShowRate)
        session.count = 3
        session.start = System.currentTimeMillis()
        assertFalse("session too short", model.shouldShowRate)
        // Back to eleven minutes; the session length now passes again.
        session.start -= 11 * 60 * 1000L
        sale.available = true
        assertFalse("an ad sale waits to be shown", model.shouldShowRate)
        sale.active = true
        // With both set the prompt is due again, so a ready ad holds it back only while isNoAds is
        // false.
        assertTrue(model.shouldShowRate)
    }

    @Test
    fun theMenuTakesTheDuePromptOnceAndAStartLeavesNoneForAGame() {
        val model = manager()
        assertFalse(model.shouldShowRate())
        model.onGameStarted()
        wallet.consume(1_000)
        // shouldAskForRate reports the prompt as due without taking it, so the call form below
        // still sees it.
        assertTrue("the table sees it due", model.shouldAskForRate())
        // The call form takes the due prompt: true once, then false.
        assertTrue(model.shouldShowRate())
        assertFalse(model.shouldShowRate())
    }

    @Test
    fun ratingEndsTheOffer() {
        val model = manager()
        assertTrue(model.canShowRate())
        // markRated is stored: this manager and a new one over the same prefs both stop offering.
        model.markRated()
        assertTrue(model.isRated)
        assertFalse(model.canShowRate())
        assertFalse(manager().canShowRate())
    }
}
