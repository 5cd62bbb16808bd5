/*
 * Runs BillingManager against PlayStoreStandIn over a BillingRepository in its own preferences.
 * The connection and every store reply arrive only when the main looper runs, so each step is
 * followed by idle(). The listener records readiness changes and each reported set of purchases.
 * Those reports show that a purchase is reported after a paid flow and on every refresh until it
 * is consumed. PlayStoreStandIn's settings live on the class, so setUp resets them and builds a
 * new manager for each test.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.os.Looper
import app.billing.storage.BillingRepository
import app.storage.SharedPrefsStore
import com.android.billingclient.api.PlayStoreStandIn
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BillingManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val repo = BillingRepository(
        SharedPrefsStore(RuntimeEnvironment.getApplication().getSharedPreferences("BILLING", Context.MODE_PRIVATE))
    )
    private val reported = mutableListOf<Set<ProductPurchase>>()
    private val readiness = mutableListOf<Boolean>()
    private val listener = object : BillingEngine.BillingListener {
        override fun onReadyChanged(isReady: Boolean) {
            readiness += isReady
        }

        override fun onPurchasesUpdated(purchases: Set<ProductPurchase>) {
            reported += purchases
        }
    }
    private lateinit var billing: BillingManager

    @Before
    fun setUp() {
        PlayStoreStandIn.reset()
        billing = BillingManager(repo, activity)
        billing.addListener(listener)
    }

    @After
    fun tearDown() {
        billing.release()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun connectsAndListsEveryProductWithTheStorePrice() {
        // Not connected until the looper runs.
        assertFalse(billing.isConnected())
        idle()
        assertTrue(billing.isConnected())
        // One readiness change, to true, and the repository is marked ready as well.
        assertEquals(listOf(true), readiness)
        assertTrue(repo.isReady)
        val prices = billing.prices()
        assertEquals(PremiumProduct.values().toSet(), prices.keys)
        // Both formatted and text() carry the store's price string.
        assertEquals("$0.99", prices[PremiumProduct.CHIP_PACK_1]!!.formatted)
        assertEquals("$99.99", prices[PremiumProduct.GOLD_PACK_5]!!.text())
    }

    @Test
    fun anUnpaidPurchaseFlowEndsCancelledAndReportsNothing() {
        idle()
        billing.purchase(PremiumProduct.CHIP_PACK_2)
        // Without payNextPurchase, the flow ends cancelled.
        idle()
        billing.refresh()
        idle()
        // Neither the cancelled flow nor the refresh calls onPurchasesUpdated.
        assertTrue(reported.isEmpty())
    }

    @Test
    fun aPaidPurchaseIsReportedUntilConsumed() {
        idle()
        // Only the next purchase flow is paid.
        PlayStoreStandIn.payNextPurchase()
        billing.purchase(PremiumProduct.GOLD_PACK_3)
        idle()
        assertEquals(1, reported.size)
        // One report holding one purchase of the chosen product.
        val purchase = reported.single().single()
        assertEquals(listOf(PremiumProduct.GOLD_PACK_3), purchase.products)

        // Not consumed yet: the store still owns it and reports it again on refresh.
        billing.refresh()
        idle()
        // The refresh reports the same purchase again.
        assertEquals(purchase, reported.last().single())

        billing.consumePurchase(purchase.token)
        idle()
        billing.refresh()
        idle()
        // After consumePurchase, the refresh reports nothing, so the count stays at 2.
        assertEquals(2, reported.size)

        // Only the next flow was paid.
        billing.purchase(PremiumProduct.GOLD_PACK_3)
        idle()
        assertEquals(2, reported.size)
    }

    @Test
    fun withNoStoreItStaysUnreadyAndRetries() {
        // Releases the manager from setUp before building one that finds no store; tearDown
        // releases the new one.
        billing.release()
        PlayStoreStandIn.isServiceAvailable = false
        billing = BillingManager(repo, activity)
        idle()
        assertFalse(billing.isConnected())
        PlayStoreStandIn.isServiceAvailable = true
        // Once the store is back, a retry within 31 seconds connects.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31))
        assertTrue(billing.isConnected())
    }
}
