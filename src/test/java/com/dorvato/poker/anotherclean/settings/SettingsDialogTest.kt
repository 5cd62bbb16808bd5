/*
 * Opens the settings dialog in a bare activity that plays the menu's role as
 * SettingsComponentFactory. The dialog asks its host for a component, and that component builds
 * the presenter from SettingsModule using real sound storage, a real wallet, inert billing and
 * ad-sale stubs, and a fixed session time. The tests check that the sound toggle is stored and
 * broadcast, that the rows obey the session and billing rules, and that Back removes the fragment.
 */
package com.dorvato.poker.anotherclean.settings

import ads.AdSaleManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.billing.BillingEngine
import app.billing.FormattedPrice
import app.billing.PremiumProduct
import app.chips.ChipWallet
import app.googleplay.GooglePlayPageImpl
import app.media.Playback
import app.privacy.PresenterBinding
import app.privacy.PrivacySettingsModule
import app.rating.RateBaseRulesImpl
import app.rating.RatePromptManager
import app.rating2.RatingDialogStorage
import app.session.SessionTracker
import app.settings.SettingsComponent
import app.settings.SettingsModule
import app.settings.view.SettingsView
import app.settings.view.SettingsViewBinder
import app.sound.SoundRepository
import app.sound.SoundSettings
import app.storage.SharedPrefsStore
import app.ui.email.EmailOpenerImpl
import app.ui.url.RatePromptComponent
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.repository.moneyholder.MoneyHolderRepoImpl
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.anotherclean.settings.presentation.view.SettingsViewController
import gamemode.GameMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import poker.settings.AndroidStringResources
import settings.SettingsComponentFactory
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsDialogTest {

    /** The last session ended an hour ago, so the survey row stays. */
    class Session(private val last: Long) : SessionTracker {
        /**
         * The start time and the last-session time both return the value given to the constructor,
         * so one number drives every session-age rule.
         */
        override fun getStartTime() = last
        /**
         * A fixed version code and a single session, so the presenter's rules never depend on the
         * build under test.
         */
        override fun getStartVersionCode() = 140
        override fun sessionCount() = 1
        override fun getLastSessionTime() = last
        override fun trackEvent(event: SessionTracker.Event) {}
    }

    /**
     * Reports no no-ads state and no active sale types, never has an ad ready, and drops all
     * listeners.
     */
    class NoSale : AdSaleManager {
        override fun isNoAds() = false
        override fun getActiveTypes() = emptySet<AdSaleManager.AdType>()
        override fun isAdReady() = false
        override fun onAdShown() {}
        override fun onPurchase(product: PremiumProduct) {}
        override fun addListener(listener: AdSaleManager.AdSaleListener) {}
        override fun removeListener(listener: AdSaleManager.AdSaleListener) {}
    }

    /**
     * Never connected and with an empty price map, so the presenter has no product to offer; the
     * second test relies on this to hide the remove-ads row.
     */
    class NoBilling : BillingEngine {
        override fun launchPurchaseFlow(product: PremiumProduct) {}
        override fun getProductPrices() = emptyMap<PremiumProduct, FormattedPrice>()
        override fun isConnected() = false
        override fun consumePurchase(token: String) {}
        override fun refresh() {}
        override fun release() {}
        override fun addListener(listener: BillingEngine.BillingListener) {}
        override fun removeListener(listener: BillingEngine.BillingListener) {}
    }

    /** Hosts the settings dialog the way the menu does, building its presenter from the module. */
    class Host : AppCompatActivity(), SettingsComponentFactory {
        lateinit var sound: SoundRepository
        /**
         * Defaults to one hour before now (60 × 60 × 1000 = 3,600,000 ms). Tests that change it
         * must do so before open(), because inject reads it when the dialog creates its component.
         */
        var lastSession = System.currentTimeMillis() - 60 * 60 * 1000L

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // Set in onCreate, so it is ready once setup() returns. Tests attach listeners to this
            // instance before the dialog uses it.
            sound = SoundSettings(SharedPrefsStore(getSharedPreferences("SOUND", Context.MODE_PRIVATE)))
        }

        /**
         * Called by the dialog with its own view; inject then builds a fresh presenter every time
         * a dialog is opened.
         */
        override fun createComponent(view: SettingsView): SettingsComponent = object : SettingsComponent {
            override fun inject(controller: SettingsViewController) {
                // Wallet and rating storage use the "OTHER" file, which keeps them apart from the
                // "SOUND" file that the toggle writes.
                val store = SharedPrefsStore(getSharedPreferences("OTHER", Context.MODE_PRIVATE))
                val wallet = ChipWallet(MoneyHolderRepoImpl(store))
                val session = Session(lastSession)
                // A Playback whose every call does nothing and returns null.
                val playback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Playback::class.java)) { _, _, _ -> null } as Playback
                val sale = NoSale()
                // The same NoSale instance goes to both the rate manager and the presenter, so
                // both see one ad-sale state.
                SettingsViewBinder.attachPresenter(
                    controller,
                    SettingsModule(view).createPresenter(
                        RatePromptComponent(this@Host), EmailOpenerImpl(this@Host), AndroidStringResources(this@Host),
                        sound, wallet, session, GooglePlayPageImpl(this@Host), RemoteConfigImpl(),
                        RatePromptManager(RatingDialogStorage(store), RateBaseRulesImpl(), session, playback, wallet, sale),
                        NoBilling(), sale, playback,
                    )
                )
            }

            // Any attempt to open privacy settings from this host throws, so these tests must not
            // tap that row.
            override fun privacySettingsComponent(module: PrivacySettingsModule): PresenterBinding =
                throw UnsupportedOperationException()
        }
    }

    /**
     * show() only queues the transaction; executing pending transactions makes requireView()
     * usable as soon as this returns.
     */
    private fun open(host: Host): SettingsViewController {
        val dialog = SettingsViewController.newInstance(GameMode.MAIN_MENU)
        dialog.show(host.supportFragmentManager, "SETTINGS")
        host.supportFragmentManager.executePendingTransactions()
        return dialog
    }

    @Test
    fun soundToggleIsKeptAndHeardByTheTables() {
        // setup() drives the activity through create, start and resume, so onCreate has set up
        // sound.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        var heard: Boolean? = null
        host.sound.addListener(object : SoundRepository.SoundListener {
            override fun onSoundEnabledChanged(enabled: Boolean) {
                heard = enabled
            }
        })
        val dialog = open(host)
        // The row is found first and the switch is looked up inside it, because every row's switch
        // has the id switchCompat.
        val switch = dialog.requireView().findViewById<View>(R.id.sound_toggle).findViewById<SwitchCompat>(R.id.switchCompat)
        // A fresh "SOUND" file starts with sound on.
        assertEquals(true, switch.isChecked)

        switch.performClick()

        // The click reaches the repository's listeners synchronously, so no looper idle is needed
        // before this check.
        assertEquals(false, heard)
        // A second SoundSettings on the same preferences file shows that the value was written,
        // not only held in memory.
        val again = SoundSettings(SharedPrefsStore(host.getSharedPreferences("SOUND", Context.MODE_PRIVATE)))
        assertFalse(again.isSoundEnabled)
        dialog.dismiss()
        // A new dialog gets a new presenter, and its switch must start from the stored value.
        val reopened = open(host)
        assertFalse(reopened.requireView().findViewById<View>(R.id.sound_toggle).findViewById<SwitchCompat>(R.id.switchCompat).isChecked)
    }

    @Test
    fun rowsFollowTheRulesAndBackCloses() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // A last session of "now" falls inside the 30-minute window given in the assertion
        // message, so the survey row is hidden.
        host.lastSession = System.currentTimeMillis()
        val dialog = open(host)
        val view = dialog.requireView()
        assertEquals("a session ended under 30 min ago", View.GONE, view.findViewById<View>(R.id.survey_button).visibility)
        assertEquals("no premium without billing", View.GONE, view.findViewById<View>(R.id.removeAdsButton).visibility)

        view.findViewById<View>(R.id.backButton).performClick()
        // Dismissal finishes on the main looper, so the tag is only gone after it idles.
        ShadowLooper.idleMainLooper()
        assertNull(host.supportFragmentManager.findFragmentByTag("SETTINGS"))
    }
}
