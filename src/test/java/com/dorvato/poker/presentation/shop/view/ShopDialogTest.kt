/*
 * Drives the shop dialog under Robolectric inside an activity that builds its own wallets,
 * billing, purchase processing and ad objects over private SharedPreferences files and hands them
 * to the shop's presenter factory. setUp resets PlayStoreStandIn and AdNetworkStandIn, pauses
 * frames, builds the activity, creates PurchaseProcessing, then opens the dialog on the chips tab
 * and idles. Each test clicks views or calls the presenter, idles so the posted work runs, and
 * reads prices, visibilities, the fragment back stack or the host's wallet balance. Since the
 * tests read balances off the host's own ChipWallet, they see exactly what the shop changed.
 */
package com.dorvato.poker.presentation.shop.view

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import ads.availability.AdAvailabilityTracker
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.AdLoadingController
import app.ads.ConnectivityChecker
import app.ads.timing.ShowHistory
import app.ads.timing.ShowScheduler
import app.ads2.InterstitialPacer
import app.billing.BillingManager
import app.billing.PremiumProduct
import app.billing.storage.BillingRepository
import app.chips.ChipWallet
import app.chips2.RewardPresenter
import app.chips2.TallaRenDialogModule
import app.consent.ConsentModel
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.gold.RestGoldStorage
import app.purchase.PurchaseProcessing
import app.purchase.storage.PurchaseProcessingRepository
import app.sale.ShopView
import app.shop.ShopDialogComponent
import app.shop.ShopDialogComponentFactory
import app.shop.ShopPresenterFactory
import app.storage.SharedPrefsStore
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import com.dorvato.poker.anotherclean.slots.repo.SlotSpinHolderRepoImpl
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import rewardedvideo.GoldRewardPresenter
import rewardedvideo.RewardedVideoModelFactory
import slots.SlotSpinState
import wallet.GoldAccount

/** The shop dialog on a screen that builds its presenter over the store stand-in and the wallets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopDialogTest {
    /** The ad sale with the shop's free-video placements on; the real one needs remote config. */
    class AdSale : AdSaleManager {
        override fun isNoAds() = false
        /**
         * Only the chips placement is active, which is why the gold video test expects no dialog
         * to open.
         */
        override fun getActiveTypes() = setOf(AdType.SHOP_CHIPS)
        override fun isAdReady() = true
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    /** A screen hosting the shop, wired as the app's screens are. */
    class Host : FragmentActivity(), ShopDialogComponentFactory {
        /**
         * Each name gets its own private preferences file, so the stores never share keys.
         */
        private fun prefs(name: String) = SharedPrefsStore(getSharedPreferences(name, Context.MODE_PRIVATE))
        /**
         * Every call on this proxy returns null, so it only suits methods that return an object or
         * nothing; a method returning a primitive would throw NullPointerException.
         */
        private val consent by lazy {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentModel::class.java)) { _, _, _ -> null } as ConsentModel
        }
        val adSale = AdSale()
        /**
         * The lazy properties are built at first use, after the activity has the base context that
         * getSharedPreferences needs; a plain initializer would run before that.
         */
        val wallet by lazy { ChipWallet(MoneyHolderRepoImpl(prefs("money"))) }
        val gold by lazy { GoldAccount(RestGoldStorage(prefs("gold"))) }
        val billing by lazy { BillingManager(BillingRepository(prefs("billing")), this) }
        private val internet by lazy { ConnectivityChecker(this) }
        private val scheduler by lazy { ShowScheduler(ShowHistory(RewardedVideoRepoImpl(prefs("history")))) }
        /**
         * Built from adSale, scheduler, the activity, connectivity, consent and a pacer, so first
         * use of ads also creates the scheduler and connectivity checker.
         */
        private val ads by lazy {
            AdLoadingController(adSale, scheduler, this, internet, consent, InterstitialPacer(AdTimeStore(prefs("pacer")), adSale))
        }
        val availability by lazy { AdAvailabilityTracker(adSale, ads, scheduler, internet) }
        val processing by lazy {
            PurchaseProcessing(PurchaseProcessingRepository(prefs("processing")), billing, wallet, gold,
                CounterModel(CounterPrefs(prefs("tickets"))), SlotSpinState(SlotSpinHolderRepoImpl(prefs("slots"))), adSale)
        }

        /**
         * Injects a presenter built from the host's billing, availability, wallet and gold, so the
         * shop acts on the same instances the tests assert on.
         */
        override fun createShopPresenter(view: ShopView, source: ShopDialog.Source, launchMode: ShopDialog.LaunchMode) =
            object : ShopDialogComponent {
                override fun inject(dialog: ShopDialog) {
                    dialog.presenter = ShopPresenterFactory(view, source, launchMode)
                        .createPresenter(billing, availability, wallet, gold, adSale, RemoteConfigImpl())
                }
                // error throws IllegalStateException, so any path that opened a reward dialog in
                // these tests would fail loudly rather than pass silently.
                override fun rewardComponent(module: TallaRenDialogModule): RewardPresenter = error("not opened here")
                override fun goldRewardComponent(module: RewardedVideoModelFactory): GoldRewardPresenter = error("not opened here")
            }
    }

    private lateinit var host: Host
    private lateinit var shop: ShopDialog

    /**
     * Runs the main looper tasks due within two seconds of fake time; with frames paused,
     * animation frames advance only as this clock moves.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Before
    fun setUp() {
        // Both objects are reset first because their state is reached through static calls and so
        // outlives each test's activity.
        PlayStoreStandIn.reset()
        AdNetworkStandIn.reset()
        // frames come only as the clock moves on: else a running balance animation can keep the looper busy
        ShadowChoreographer.setPaused(true)
        // setup drives the activity through create, start and resume before the shop is shown on
        // it.
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Reading the lazy property builds PurchaseProcessing now, before any purchase, and the
        // idle that follows lets whatever it posts settle.
        host.processing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        shop = ShopDialog.newInstance(ShopDialog.Source.MAIN_MENU_SHOP_BUTTON, ShopDialog.LaunchMode.CHIPS)
        shop.show(host.supportFragmentManager, "SHOP")
        // Runs the pending fragment transaction, so requireView has a view to return in the tests.
        idle()
    }

    /**
     * Looks the item up inside the dialog's view; a wrong id yields null, which fails at the
     * following call.
     */
    private fun item(id: Int) = shop.requireView().findViewById<ShopPackageItem>(id)
    private fun ShopPackageItem.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The expected prices are the ones PlayStoreStandIn reports, shown on each item's main text.
     */
    @Test
    fun theShopListsThePacksWithTheStorePrices() {
        val view = shop.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.chipsItemsContainer).visibility)
        // The chips tab shows the chip balance, as the gold tab shows the gold.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.moneyBalanceView).visibility)
        assertEquals("$0.99", item(R.id.chipsItem1).text(R.id.main_text))
        assertEquals("$99.99", item(R.id.chipsItem5).text(R.id.main_text))
        assertTrue(item(R.id.chipsItem3).findViewById<Button>(R.id.buy_button).isEnabled)
        // The free chips video is on offer, the free gold one is not.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.adFreeChipsButton).visibility)

        // The gold tab, on the header that the chips tab shows.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.headerView).visibility)
        shop.requireView().findViewById<View>(R.id.gold_shop_button).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.goldItemsContainer).visibility)
        // The chips container turns INVISIBLE, not GONE, when the gold tab is chosen.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.chipsItemsContainer).visibility)
        assertEquals("$19.99", item(R.id.goldItem3).text(R.id.main_text))
    }

    @Test
    fun buyingRunsTheStoreFlowAndOnlyAPaidOneGrants() {
        // With no purchase armed, the store flow runs but nothing is paid, so the balance stays at
        // the starting 50,000.
        item(R.id.chipsItem2).findViewById<Button>(R.id.buy_button).performClick()
        idle()
        assertEquals(50_000L, host.wallet.getAvailable())

        // Arms a paid purchase, so the next buy of the second pack adds 2,000,000: 50,000 +
        // 2,000,000 = 2,050,000.
        PlayStoreStandIn.payNextPurchase()
        item(R.id.chipsItem2).findViewById<Button>(R.id.buy_button).performClick()
        idle()
        assertEquals(2_050_000L, host.wallet.getAvailable())
    }

    @Test
    fun noGoldVideoWhileItsPlacementIsOffAndExitCloses() {
        val presenter = shop.presenter
        // Called on the presenter directly, since the gold video button is not on offer in the
        // chips tab.
        presenter.adFreeGoldClicked()
        idle()
        // No dialog under this tag means the click opened nothing; opening one would have reached
        // goldRewardComponent and thrown.
        assertEquals(null, shop.childFragmentManager.findFragmentByTag("GOLD_REWARDED_VIDEO_DIALOG"))

        shop.requireView().findViewById<View>(R.id.primaryExitButton).performClick()
        idle()
        // After the exit click and an idle, the dialog is no longer added to its fragment manager.
        assertFalse(shop.isAdded)
    }
}
