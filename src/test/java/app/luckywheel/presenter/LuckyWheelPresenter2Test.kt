/*
 * Drives the lucky wheel presenter built by LuckyWheelFactory over real wallet, ticket counter,
 * wheel state and billing objects, each backed by its own shared-preferences file. The view is a
 * proxy that records every call name and argument list in order. Each test calls presenter() once.
 * That call resets AdNetworkStandIn and PlayStoreStandIn, builds the ad loader and billing
 * manager, lets two seconds of main-looper work run, and then builds the model and presenter;
 * tearDown releases what it built. Assertions read the recorded calls through calledWith, and
 * timed offers are checked by advancing the looper clock with idle.
 */
package app.luckywheel.presenter

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import ads.availability.AdAvailabilityTracker
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.ads.AdLoadingController
import app.ads.ConnectivityChecker
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.billing.BillingEngine
import app.billing.BillingManager
import app.billing.PremiumProduct
import app.billing.ProductPurchase
import app.billing.storage.BillingRepository
import app.chips.ChipWallet
import app.consent.ConsentModel
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.cytaza.CytaZaSource
import app.garrelin.GarreLinTicketStore
import app.jackpot.CytaZaPurchaseItem
import app.jackpot.LuckyWheelView
import app.jackpot.SpinPackPurchaseItem
import app.luckywheel.LuckyWheelFactory
import app.money.MoneyObserver
import app.reward.MoneyGranter
import app.spin.SpinWheelState
import app.storage.SharedPrefsStore
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import com.velvovik.sdk.AdNetworkStandIn
import elvirio.AdTimeStore
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spin.RewardTicketGrant
import spinwheel.SpinWheelContract
import tickets.FreeSpinTicketGiver

/** The lucky wheel presenter as the wheel's factory builds it over the app's models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LuckyWheelPresenter2Test {
    /**
     * Reports ads as on and ready with a fixed set of active types; whether SPIN_TICKET is in that
     * set is how presenter() makes the ticket video available or not. Listeners are dropped, so no
     * sale change is ever announced.
     */
    private class ActiveAds(private val types: Set<AdType>) : AdSaleManager {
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
    private val consent = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentModel::class.java)) { _, _, _ -> null } as ConsentModel
    private val history = ShowHistory(RewardedVideoRepoImpl(prefs("REWARDED_VIDEO_PREFS_NAME")))
    private val wallet = ChipWallet(MoneyHolderRepoImpl(prefs("MONEY_HOLDER_PREFS_NAME")))
    private val tickets = CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME")))
    /**
     * Every view call in order, as method name and argument list; a call with no arguments gets an
     * empty list because the proxy receives null args then.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LuckyWheelView::class.java)) { _, method, args ->
        calls += method.name to (args?.toList() ?: emptyList())
        null
    } as LuckyWheelView
    private val purchases = mutableListOf<ProductPurchase>()
    /**
     * Kept only so tearDown can release them; they stay null in a test that never calls
     * presenter().
     */
    private var loader: AdLoadingController? = null
    private var billing: BillingManager? = null

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * Advances the main looper's clock by the given seconds and runs everything that falls due;
     * with 0 it runs only what is already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Argument lists of every call to the named method, oldest first; one setButtonsEnabled(false)
     * call gives [[false]], and .last() picks the most recent call.
     */
    private fun calledWith(name: String) = calls.filter { it.first == name }.map { it.second }

    /** The presenter, with the spin-ticket video ready or not. */
    private fun presenter(videoReady: Boolean): Pair<LuckyWheelPresenter, SpinWheelContract> {
        // Reset before anything else is built, so state these classes kept from an earlier test
        // does not carry into this one.
        AdNetworkStandIn.reset()
        PlayStoreStandIn.reset()
        val ads = ActiveAds(if (videoReady) setOf(AdType.SPIN_TICKET) else emptySet())
        val loader = AdLoadingController(ads, ShowScheduler(history), activity, ConnectivityChecker(context), consent,
            InterstitialPacer(AdTimeStore(prefs("pacer")), ads)).also { loader = it }
        val billing = BillingManager(BillingRepository(prefs("BILLING")), activity).also { billing = it }
        // Collects every purchase set the billing manager reports; the pack-purchase test reads it
        // after the presenter starts a purchase.
        billing.addListener(object : BillingEngine.BillingListener {
            override fun onPurchasesUpdated(purchases: Set<ProductPurchase>) {
                this@LuckyWheelPresenter2Test.purchases += purchases
            }
        })
        // Lets two seconds of main-looper work posted by the loader and billing manager run before
        // the presenter is built.
        idle(2)
        val factory = LuckyWheelFactory(view)
        val model = factory.createLuckyWheelScreenModel(SpinWheelState(prefs("LUCKY_WHEEL_PREFS_NAME")), tickets, MoneyGranter(wallet))
        val presenter = factory.createLuckyWheelPresenter(
            model,
            MoneyObserver(wallet),
            FreeSpinTicketGiver(tickets, GarreLinTicketStore(prefs("FREE_SPIN_TICKET_GIVER_PREFS_NAME"))),
            AdAvailabilityTracker(ads, loader, ShowScheduler(history), ConnectivityChecker(context)),
            billing,
            factory.createCytaZaRewardedVideoModel(history, tickets) as RewardTicketGrant
        )
        return presenter to model
    }

    @After
    fun tearDown() {
        loader?.release()
        billing?.release()
    }

    @Test
    fun spinWithATicketPaysThePrizeIntoTheWallet() {
        // One ticket, so the spin request below starts a spin instead of opening an offer.
        tickets.increment(1)
        val (presenter, model) = presenter(videoReady = false)
        val before = wallet.money

        presenter.onSpinRequested()
        assertEquals(1, calledWith("startSpinAnimation").size)
        // The buttons are disabled exactly once while the wheel spins.
        assertEquals(listOf(listOf<Any?>(false)), calledWith("setButtonsEnabled"))
        // The presenter pays whatever prize it is handed; here it is the last of the wheel's
        // prizes, and its money is what the wallet must gain.
        val prize = model.currentWheelData.prizes[11]
        presenter.onPrizeWon(prize)

        assertEquals(before + prize.money, wallet.money)
        assertEquals(0, tickets.count)
        assertEquals(listOf(0), calledWith("setTicketCount").last())
        assertEquals(listOf<Any?>(1, true), calledWith("setWheelPosition").last())
        // With no video ready, no ticket video is offered afterwards.
        idle(3)
        assertTrue(calledWith("showCytaZaOffer").isEmpty())
    }

    @Test
    fun withNoTicketTheTicketVideoIsOfferedAndAfterTheLastTicketItIsOfferedByItself() {
        val (presenter, model) = presenter(videoReady = true)
        presenter.onSpinRequested()
        // With no ticket and a ready video, a spin request opens the video offer tagged with the
        // spin-button source and starts no spin.
        assertEquals(listOf(listOf<Any?>(CytaZaSource.SPIN_BUTTON)), calledWith("showCytaZaOffer"))
        assertTrue(calledWith("startSpinAnimation").isEmpty())

        tickets.increment(1)
        presenter.onSpinRequested()
        presenter.onPrizeWon(model.currentWheelData.prizes[0])
        idle(1)
        // One second after the last ticket is spent, no new offer has appeared yet.
        assertEquals(1, calledWith("showCytaZaOffer").size)
        idle(2)
        // By three seconds, a second offer has opened by itself with the AUTO source.
        assertEquals(listOf<Any?>(CytaZaSource.AUTO), calledWith("showCytaZaOffer").last())
    }

    @Test
    fun withNoTicketAndNoVideoASpinPackIsBought() {
        val (presenter, _) = presenter(videoReady = false)
        // The offers: both packs with their tickets and store prices, no video.
        val prices = billing!!.prices()
        // The bigger pack comes first (12 spins) and the smaller second (5), each with the price
        // the billing manager loaded; the third slot is null when no video is ready.
        assertEquals(
            listOf(
                SpinPackPurchaseItem(12, prices[PremiumProduct.SPIN_PACK_2]!!.price),
                SpinPackPurchaseItem(5, prices[PremiumProduct.SPIN_PACK_1]!!.price),
                null
            ),
            calledWith("showOffers").last()
        )
        // Makes the next purchase flow succeed, so the request below ends in a reported purchase.
        PlayStoreStandIn.payNextPurchase()

        presenter.onSpinRequested()
        // Runs the purchase flow's posted work, which delivers the purchase to the listener.
        idle()

        // A plain spin request with no ticket and no video buys only the smaller pack,
        // SPIN_PACK_1.
        assertEquals(setOf(listOf(PremiumProduct.SPIN_PACK_1)), purchases.map { it.products }.toSet())
    }

    @Test
    fun aReadyVideoTakesThePlaceOfTheBigPackOffer() {
        presenter(videoReady = true)
        val offers = calledWith("showOffers").last()
        // With a video ready, the first slot (the big pack) is null and the video item granting
        // one ticket fills the third slot.
        assertEquals(null, offers[0])
        assertEquals(5, (offers[1] as SpinPackPurchaseItem).spinCount)
        assertEquals(CytaZaPurchaseItem(1), offers[2])
    }
}
