/*
 * Drives the privacy settings dialog end to end. A host activity with consent already given shows
 * PrivacySettingsFragment, and the fragment gets its presenter through the host's PresenterHost
 * binding. The presenter is wired to recording fakes for the router, both collection flags and the
 * URL opener, so each test reads what the screen did from the host's lists. Declining opens a
 * confirmation dialog in the fragment's child manager. Confirming it withdraws consent, turns both
 * flags off and exits. Cancelling keeps consent, and accept then closes the screen.
 */
package app.privacy

import analytics.ConsentAnalytics
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.dialog.RatePromptDialog
import app.flags.FlagListener
import app.presentation.ScreenPresenter
import app.privacy.policy.PolicyStorage
import app.privacy.settings.PrivacySettingsFragment
import app.privacy.settings.PrivacySettingsView
import app.storage.SharedPrefsStore
import app.ui.dialog.Pausable
import app.ui.url.UrlOpener
import com.dorvato.poker.R
import consent.ConsentModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrivacySettingsTest {

    /**
     * Hosts the privacy screen as the settings dialog does. The router records its calls instead of
     * closing the process (DialogController ends it with exitProcess).
     */
    class Host : AppCompatActivity(), PresenterHost {
        /**
         * Router calls in order: "exit" from onStart, "close" from onStop.
         */
        val calls = mutableListOf<String>()
        val opened = mutableListOf<String>()
        /**
         * Values given to either flag, analytics and crash alike, in call order.
         */
        val flags = mutableListOf<Boolean>()
        /**
         * Set in onCreate, which runs before any test shows the fragment.
         */
        lateinit var consent: ConsentModelImpl

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // Consent lives in the POLICY prefs and is given before every test, so a withdrawal
            // has something to take back.
            consent = ConsentModelImpl(PolicyStorage(SharedPrefsStore(getSharedPreferences("POLICY", Context.MODE_PRIVATE))))
            consent.giveConsent()
        }

        /**
         * The fragment asks for its binding here. inject builds the presenter over the fakes and
         * sets it on the fragment, so nothing in the screen reaches the real router, flags or
         * browser.
         */
        override fun bindPresenter(view: PrivacySettingsView, fragment: DialogFragment) = object : PresenterBinding {
            override fun inject(fragment: PrivacySettingsFragment) {
                // Pausable serves as the router: onStart records an exit and onStop a close, so
                // the tests can tell the two apart.
                val router = object : Pausable {
                    override fun onStart() {
                        calls += "exit"
                    }

                    override fun onStop() {
                        calls += "close"
                    }
                }
                val recordingFlags = object : FlagListener {
                    override fun setAnalyticsCollection(flag: Boolean) {
                        flags += flag
                    }

                    override fun setCrashCollection(flag: Boolean) {
                        flags += flag
                    }
                }
                val urls = object : UrlOpener {
                    override fun open(url: String) {
                        opened += url
                    }
                }
                // ConsentAnalytics wraps the host's own consent model, so a withdrawal through the
                // presenter shows up both in host.consent and in flags.
                fragment.presenter = ScreenPresenter(view, router, ConsentAnalytics(consent, recordingFlags), urls)
            }
        }
    }

    private fun open(host: Host): PrivacySettingsFragment {
        val fragment = PrivacySettingsFragment()
        // show only posts a transaction. Executing it at once attaches the fragment, so
        // requireView works in the tests.
        fragment.show(host.supportFragmentManager, "PRIVACY_SETTINGS")
        host.supportFragmentManager.executePendingTransactions()
        return fragment
    }

    @Test
    fun confirmedWithdrawalTakesTheConsentBackAndLeavesTheApp() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = open(host)

        fragment.requireView().findViewById<View>(R.id.declinePolicyButton).performClick()
        // The click posts the confirmation in the child manager, and executing pending
        // transactions lets findFragmentByTag find it.
        fragment.childFragmentManager.executePendingTransactions()
        val confirm = fragment.childFragmentManager.findFragmentByTag("CONSENT_WITHDRAW_DIALOG") as RatePromptDialog
        assertTrue("nothing changes before the confirmation", host.consent.isConsentGiven())

        confirm.requireView().findViewById<View>(R.id.confirm_button).performClick()

        assertFalse(host.consent.isConsentGiven())
        // A new model reading the same POLICY prefs shows what the next start would see, which
        // proves the withdrawal was stored and not only held in memory.
        val nextStart = ConsentModelImpl(PolicyStorage(SharedPrefsStore(host.getSharedPreferences("POLICY", Context.MODE_PRIVATE))))
        assertFalse("the next start asks again", nextStart.isConsentReady())
        // Two false values, one per flag, and a single exit with no close.
        assertEquals(listOf(false, false), host.flags)
        assertEquals(listOf("exit"), host.calls)
    }

    @Test
    fun cancelledWithdrawalKeepsTheConsentAndAcceptLeavesTheScreen() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = open(host)
        val view = fragment.requireView()

        view.findViewById<View>(R.id.declinePolicyButton).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        val confirm = fragment.childFragmentManager.findFragmentByTag("CONSENT_WITHDRAW_DIALOG") as RatePromptDialog
        // Cancelling must leave consent given and record nothing, so the later accept records only
        // close.
        confirm.requireView().findViewById<View>(R.id.negative_button).performClick()
        assertTrue(host.consent.isConsentGiven())

        view.findViewById<View>(R.id.acceptPolicyButton).performClick()
        assertEquals(listOf("close"), host.calls)
    }
}
