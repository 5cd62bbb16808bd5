/*
 * Runs purchases through BillingManager against PlayStoreStandIn and checks what
 * PurchaseProcessing grants from them. Each test builds the wallets over Robolectric shared
 * preferences, connects processing to billing, and records every reward processing reports and
 * every purchase set billing reports. Store answers arrive on the main looper, so each step is
 * followed by idle(). A purchase flow ends unpaid unless payNextPurchase was called first. The
 * last two tests drive the need-more-chips offer presenter over the same billing manager and chip
 * wallet.
 */
package app.purchase

import ads.AdSaleManager
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.base.NonInstantiableBase
import app.base.PurchaseRewardChips
import app.base.PurchaseRewardSpinTickets
import app.billing.BillingEngine
import app.billing.BillingManager
import app.billing.PremiumProduct
import app.billing.ProductPurchase
import app.billing.storage.BillingRepository
import app.chips.ChipWallet
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.gold.RestGoldStorage
import app.listeners.ListenerRegistry
import app.offer.needmorechips.NeedMoreChipsOfferFactory
import app.purchase.storage.PurchaseProcessingRepository
import app.purchases.PurchaseRewardTable
import app.storage.SharedPrefsStore
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.slots.repo.SlotSpinHolderRepoImpl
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
import slots.SlotSpinState
import ui.needmorechips.NeedMoreChipsOfferView
import wallet.GoldAccount

/** Buying through the store stand-in: what a purchase grants, once, and the need-more-chips offer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseProcessingTest {
    /** The ad sale, told of purchases; the real InterstitialManager needs remote config. */
    private class AdSale : AdSaleManager {
        /**
         * Products passed to onPurchase; any entry makes isNoAds true.
         */
        val purchases = mutableListOf<PremiumProduct>()
        override fun isNoAds() = purchases.isNotEmpty()
        override fun getActiveTypes() = emptySet<AdSaleManager.AdType>()
        override fun isAdReady() = false
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {
            purchases += product
        }
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    private val context = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private val adSale = AdSale()
    /**
     * Fresh wallets. The chip wallet starts at 50,000, which the assertions use as the untouched
     * balance.
     */
    private val wallet = ChipWallet(MoneyHolderRepoImpl(prefs("money")))
    private val gold = GoldAccount(RestGoldStorage(prefs("gold")))
    private val tickets = CounterModel(CounterPrefs(prefs("tickets")))
    private val slotSpins = SlotSpinState(SlotSpinHolderRepoImpl(prefs("slots")))
    private lateinit var billing: BillingManager
    private lateinit var processing: PurchaseProcessing
    /**
     * Rewards reported by processing, one per grant.
     */
    private val granted = mutableListOf<NonInstantiableBase>()
    /**
     * One entry per billing callback, so its size counts reports, not purchases.
     */
    private val reported = mutableListOf<Set<ProductPurchase>>()

    /**
     * Runs everything queued on the main looper, where the store's answers are delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        PlayStoreStandIn.reset()
        billing = BillingManager(BillingRepository(prefs("billing")), activity)
        processing = PurchaseProcessing(PurchaseProcessingRepository(prefs("processing")), billing, wallet, gold, tickets, slotSpins, adSale)
        processing.addListener(object : PurchaseProcessing.PurchaseListener {
            override fun onReward(reward: NonInstantiableBase) {
                granted += reward
            }
        })
        billing.addListener(object : BillingEngine.BillingListener {
            override fun onPurchasesUpdated(purchases: Set<ProductPurchase>) {
                reported += purchases
            }
        })
        // Lets the billing connection and its first answers finish before a test starts.
        idle()
    }

    @After
    fun tearDown() = billing.release()

    @Test
    fun aCancelledPurchaseGrantsNothing() {
        // No payNextPurchase first, so the flow ends unpaid. The balance stays 50,000, and nothing
        // is granted or passed to the ad sale.
        billing.purchase(PremiumProduct.CHIP_PACK_1)
        idle()
        assertEquals(50_000L, wallet.getAvailable())
        assertTrue(granted.isEmpty())
        assertTrue(adSale.purchases.isEmpty())
    }

    @Test
    fun aPaidPurchaseGrantsItsRewardOnceAndIsConsumed() {
        PlayStoreStandIn.payNextPurchase()
        billing.purchase(PremiumProduct.CHIP_PACK_2)
        idle()
        // 50,000 plus the 2,000,000 of CHIP_PACK_2.
        assertEquals(2_050_000L, wallet.getAvailable())
        assertEquals(listOf<NonInstantiableBase>(PurchaseRewardChips(2_000_000L)), granted)
        assertEquals(listOf(PremiumProduct.CHIP_PACK_2), adSale.purchases)

        // The purchase was consumed, so a refresh brings no second report and no second grant.
        billing.refresh()
        idle()
        assertEquals(1, reported.size)
        assertEquals(2_050_000L, wallet.getAvailable())
    }

    @Test
    fun aPurchaseReportedAgainBeforeItsConsumeIsNotGrantedTwice() {
        PlayStoreStandIn.payNextPurchase()
        billing.purchase(PremiumProduct.GOLD_PACK_4)
        idle()
        // The only purchase of the only report.
        val purchase = reported.single().single()
        // The same purchase, as the store reports it after a restart when the consume was lost.
        processing.onPurchasesUpdated(setOf(purchase))
        idle()
        // GOLD_PACK_4's 1,500 gold counted once, with a single reward despite the repeated report.
        assertEquals(1_500L, gold.restGold)
        assertEquals(1, granted.size)
    }

    @Test
    fun eachProductGoesToItsWallet() {
        // Compared with the count before, since the slot spins' starting value is not assumed.
        val slotSpinsBefore = slotSpins.spinCount
        // Each product is paid and its flow run to the end before the next.
        listOf(PremiumProduct.SPIN_PACK_2, PremiumProduct.SLOT_SPIN_PACK_1, PremiumProduct.PREMIUM_FOREVER).forEach {
            PlayStoreStandIn.payNextPurchase()
            billing.purchase(it)
            idle()
        }
        // 12 tickets from SPIN_PACK_2, 10 slot spins from SLOT_SPIN_PACK_1 and no-ads from
        // PREMIUM_FOREVER, while chips and gold stay unchanged.
        assertEquals(12, tickets.count)
        assertEquals(slotSpinsBefore + 10, slotSpins.spinCount)
        assertEquals(50_000L, wallet.getAvailable())
        assertEquals(0L, gold.restGold)
        assertTrue(adSale.isNoAds())
        assertEquals(PurchaseRewardSpinTickets(12), PurchaseRewardTable.rewardFor(PremiumProduct.SPIN_PACK_2))
    }

    /**
     * Records what the offer presenter shows. showLoader clears price, so a null price means the
     * loader is up.
     */
    private class Offer : NeedMoreChipsOfferView {
        var amounts: Pair<Long, Long>? = null
        var price: String? = null
        var closed = false
        override fun showAmounts(needMoney: Long, purchaseRewardMoney: Long) {
            amounts = needMoney to purchaseRewardMoney
        }
        override fun showBuyPrice(price: String) {
            this.price = price
        }
        override fun showLoader() {
            price = null
        }
        override fun close() {
            closed = true
        }
    }

    @Test
    fun theOfferNamesTheSmallestPackThatCoversTheShortfall() {
        val view = Offer()
        val closes = ListenerRegistry()
        val offer = NeedMoreChipsOfferFactory(view, closes, 1_000_000L).createPresenter(billing, wallet)
        // 950,000 short: 300,000 is too little, 2,000,000 covers it.
        assertEquals(950_000L to 2_000_000L, view.amounts)
        // The price the store gives for the 2,000,000 pack, already known because setUp idled.
        assertEquals("$4.99", view.price)

        // Buying runs the store's flow, which ends unpaid.
        offer.onBuyRequested()
        idle()
        // The flow ended unpaid, so the balance stays 50,000.
        assertEquals(50_000L, wallet.getAvailable())

        // More than the largest pack: the largest is offered.
        val big = Offer()
        // Destroyed at once, since only the amounts shown at creation matter. 900,000,000 minus
        // 50,000 is 899,950,000, and the largest pack, 400,000,000, is offered even though it
        // falls short.
        NeedMoreChipsOfferFactory(big, closes, 900_000_000L).createPresenter(billing, wallet).onDestroy()
        assertEquals(899_950_000L to 400_000_000L, big.amounts)

        // Once the balance is above the offer it closes.
        wallet.consume(1_000_000L)
        // consume raises the balance to 1,050,000, above the 1,000,000 target, and the open offer
        // closes without any call.
        assertTrue(view.closed)
        offer.onDestroy()
    }

    @Test
    fun anOfferBeforeTheStoreAnswersShowsTheLoader() {
        // A new manager whose connection has not answered yet, so the presenter is created before
        // any price is known.
        billing.release()
        billing = BillingManager(BillingRepository(prefs("billing")), activity)
        val view = Offer()
        NeedMoreChipsOfferFactory(view, ListenerRegistry(), 100_000L).createPresenter(billing, wallet)
        // Before idling the loader is up. 100,000 minus 50,000 is 50,000 short, and the 300,000
        // pack covers it.
        assertEquals(null, view.price)
        assertEquals(50_000L to 300_000L, view.amounts)
        idle()
        // Once the store answers, the price of the 300,000 pack appears. The balance is still
        // below 100,000, so the offer stays open.
        assertEquals("$0.99", view.price)
        assertFalse(view.closed)
    }
}
