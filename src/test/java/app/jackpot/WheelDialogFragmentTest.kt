/*
 * Shows WheelDialogFragment in the child fragment manager of Host, a plain Fragment that acts as
 * its LuckyWheelComponentFactory. Host builds the component from LuckyWheelFactory using real
 * models over SharedPreferences, an availability listener that never has a video ready, and a
 * BillingManager that the test sets before Host is added. The test gives one ticket, opens the
 * dialog, clicks spin, waits for the spin to finish, and checks that the ticket was used and the
 * wallet grew by exactly one level-1 prize. The wallet and the ticket counter sit in the companion
 * object, so Host and the test read and change the same instances.
 */
package app.jackpot

import ads.AdSaleManager
import ads.AdSaleManager.AdType
import ads.availability.AdAvailabilityListener
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.timing.ShowHistory
import app.billing.BillingManager
import app.billing.storage.BillingRepository
import app.chips.ChipWallet
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.cytaza.di.CytaZaComponent
import app.di4.RewardedVideoPresenterFactory
import app.garrelin.GarreLinTicketStore
import app.luckywheel.LuckyWheelComponent
import app.luckywheel.LuckyWheelComponentFactory
import app.luckywheel.LuckyWheelFactory
import app.luckywheel.oddstable.di.LuckyWheelOddsTableComponent
import app.luckywheel.oddstable.di.LuckyWheelOddsTableModule
import app.money.MoneyObserver
import app.reward.MoneyGranter
import app.shop.ShopDialogComponent
import app.shop.ShopPresenterFactory
import app.spin.SpinWheelState
import app.storage.SharedPrefsStore
import com.android.billingclient.api.PlayStoreStandIn
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import spin.CytaZaModel
import spin.RewardTicketGrant
import tickets.FreeSpinTicketGiver

/** The wheel dialog over its layout, controller and presenter: a spin with a ticket pays its prize. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WheelDialogFragmentTest {
    companion object {
        /**
         * In the companion so that Host, a separate class, opens the same preference files the
         * test does.
         */
        private fun prefs(name: String) = SharedPrefsStore(
            RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE))
        /**
         * lazy delays creation until first use, when Robolectric's application already exists.
         */
        val wallet by lazy { ChipWallet(MoneyHolderRepoImpl(prefs("MONEY_HOLDER_PREFS_NAME"))) }
        val tickets by lazy { CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME"))) }
    }

    /** Stands where the main menu hosts the wheel: it hands the wheel its component. */
    class Host : Fragment(), LuckyWheelComponentFactory {
        /**
         * Must be set before Host is added and the dialog asks for its component; reading it
         * earlier throws UninitializedPropertyAccessException.
         */
        lateinit var billing: BillingManager

        /**
         * Each call builds a new history, factory and grant for the view passed in.
         */
        override fun createMainMenuComponent(view: LuckyWheelView): LuckyWheelComponent {
            val history = ShowHistory(RewardedVideoRepoImpl(prefs("REWARDED_VIDEO_PREFS_NAME")))
            val factory = LuckyWheelFactory(view)
            // The same grant is returned by cytaZaModel and passed to the presenter, so both use
            // one instance.
            val grant = factory.createCytaZaRewardedVideoModel(history, tickets)
            // No ad type is ever ready and callbacks are dropped, so the presenter always sees no
            // rewarded video.
            val noVideo = object : AdAvailabilityListener {
                override fun isAdReady(ad: AdType) = false
                override fun addListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {}
                override fun removeListener(callback: AdAvailabilityListener.AdAvailabilityCallback) {}
                override fun release() {}
            }
            return object : LuckyWheelComponent {
                override fun inject(fragment: WheelDialogFragment) {
                    // The screen model pays prizes through MoneyGranter into the shared wallet,
                    // which is how the spin's win reaches wallet.money.
                    val model = factory.createLuckyWheelScreenModel(SpinWheelState(prefs("LUCKY_WHEEL_PREFS_NAME")), tickets, MoneyGranter(wallet))
                    WheelDialogInjector.attachPresenter(fragment, factory.createLuckyWheelPresenter(model, MoneyObserver(wallet),
                        FreeSpinTicketGiver(tickets, GarreLinTicketStore(prefs("FREE_SPIN_TICKET_GIVER_PREFS_NAME"))),
                        noVideo, billing, grant))
                }

                override fun cytaZaModel(): CytaZaModel = grant
                /**
                 * The other sub-components throw, so the spin path in this test must not ask for
                 * them.
                 */
                override fun shopDialogComponent(module: ShopPresenterFactory): ShopDialogComponent = throw UnsupportedOperationException()
                override fun cytaZaComponent(module: RewardedVideoPresenterFactory): CytaZaComponent = throw UnsupportedOperationException()
                override fun oddsTableComponent(module: LuckyWheelOddsTableModule): LuckyWheelOddsTableComponent = throw UnsupportedOperationException()
            }
        }
    }

    @Test
    fun spinButtonUsesATicketAndThePrizeLandsInTheWallet() {
        // Cleared before the BillingManager below is built on it.
        PlayStoreStandIn.reset()
        // One ticket is in place before the dialog opens, so its label starts at "1".
        tickets.increment(1)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host().also { it.billing = BillingManager(BillingRepository(prefs("BILLING")), activity) }
        // commitNow attaches Host right away, so its child fragment manager can show the dialog on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val before = wallet.money

        val dialog = WheelDialogFragment.newInstance()
        dialog.show(host.childFragmentManager, "WHEEL")
        // Idling lets the dialog create its view and the presenter fill in the ticket count before
        // requireView is called.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        assertEquals("1", root.findViewById<TextView>(R.id.ticket_count).text.toString())

        root.findViewById<android.view.View>(R.id.wheel_action_button).performClick()
        // Four seconds of looper time let the spin finish and pay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals(0, tickets.count)
        assertEquals("0", root.findViewById<TextView>(R.id.ticket_count).text.toString())
        val won = wallet.money - before
        // The twelve level-1 prizes; the gain has to be exactly one of them.
        val level1 = listOf(1000L, 1500L, 2000L, 2500L, 3000L, 3500L, 4000L, 4500L, 5000L, 6500L, 15000L, 25000L)
        assertEquals(true, won in level1)
    }
}
