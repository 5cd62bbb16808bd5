/*
 * Runs the whole app from its first screen to the menu, opens settings from the menu, and follows
 * each row to the activity it starts. A restart is simulated by calling the application's onCreate
 * again and launching the splash, whose started intent builds the next master screen. This shows
 * that the sound choice lasts through the restart and reaches the table's sound pool. Withdrawing
 * consent ends the process, which a temporary SecurityManager turns into an exception, and the
 * next start asks for consent again. WorkManager is started before each test and stopped after it.
 */
package com.dorvato.poker.anotherclean.settings.presentation.view

import android.content.Intent
import android.media.SoundPool
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import com.dorvato.poker.app.PokerApp
import com.dorvato.poker.presentation.util.TestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import testsupport.idle
import testsupport.openCashTable
import testsupport.startAppToMenu
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SettingsFromStartTest {
    /**
     * Read fresh on each use, because the application object belongs to the current test's
     * Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PokerApp

    @Before
    fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())

    @After
    fun stop() = testsupport.stopWorkManager()

    /**
     * The settings dialog is a child of the fragment in fragment_container, not of the activity,
     * so it is looked up through that fragment's childFragmentManager. The !! makes a missing
     * fragment fail the test at once.
     */
    private fun openSettings(master: MasterScreenActivity): Fragment {
        master.findViewById<View>(R.id.settings_button)!!.performClick()
        idle()
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        return menu.childFragmentManager.findFragmentByTag("SETTINGS_DIALOG_TAG")!!
    }

    private fun soundSwitch(settings: Fragment) =
        settings.requireView().findViewById<View>(R.id.sound_toggle).findViewById<SwitchCompat>(R.id.switchCompat)

    /** The next process start, with what the app stored: the launcher, then the master screen it opens. */
    private fun restart(): SplashActivity {
        // Runs the application's setup again on the same stored preferences, as a new process
        // would.
        app.onCreate()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        return splash
    }

    @Test
    fun soundIsKeptAcrossARestartAndTheRowsOpenTheirPages() {
        val master = startAppToMenu()
        val settings = openSettings(master)
        assertTrue(soundSwitch(settings).isChecked)
        // Turns sound off; the rest of the test depends on this value surviving.
        soundSwitch(settings).performClick()
        val view = settings.requireView()

        // This row starts a mail intent, read back from the activity's shadow.
        view.findViewById<View>(R.id.buyItemsButton).performClick()
        val mail = shadowOf(master).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@mail.example", mail.dataString)
        view.findViewById<View>(R.id.winningCombinationsButton).performClick()
        assertEquals("https://policy.example/terms", shadowOf(master).nextStartedActivity.dataString)
        view.findViewById<View>(R.id.socialMediaButton).performClick()
        assertEquals("https://policy.example/privacy/home", shadowOf(master).nextStartedActivity.dataString)
        view.findViewById<View>(R.id.changeRulesButton).performClick()
        // This row's activity is started through the application context, so it is read from the
        // application's shadow and not the activity's.
        assertEquals(TestActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val splash = restart()
        // The master screen is built from the intent that the splash started, so it gets the same
        // extras as a real launch.
        val again = Robolectric.buildActivity(MasterScreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        val reopened = openSettings(again)
        assertFalse("the sound stays off", soundSwitch(reopened).isChecked)
        reopened.requireView().findViewById<View>(R.id.backButton).performClick()
        idle()

        // the table's sound player hears it: the cards are dealt and the bots move in silence
        val table = openCashTable(again)!!
        // Each round advances looper time by 250 ms (about 5 s in all) and also sleeps 50 ms of
        // real time, so that bot work done in real time can post back to the looper.
        repeat(20) { idle(250); Thread.sleep(50) }
        assertEquals(emptyList<Int>(), soundsPlayed(table))
    }

    /** The table's clips that its sound player has played (the pool of the game view's player). */
    private fun soundsPlayed(table: Fragment): List<Int> {
        // Reads a private field by reflection; the !! fails the test if any link in the chain is
        // null.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
        val pool = table.field("gameScreenView").field("soundPlayer").field("soundPool") as SoundPool
        // Only these clip resources are checked; the test expects none of them to have been
        // played.
        return listOf(R.raw.sound_c, R.raw.sound_d, R.raw.sound_e, R.raw.sound_f, R.raw.sound_g, R.raw.sound_h,
            R.raw.sound_i, R.raw.sound_j, R.raw.sound_k, R.raw.sound_l).filter { shadowOf(pool).wasResourcePlayed(it) }
    }

    @Test
    fun withoutAMailAppTheSupportRowOpensNothing() {
        val master = startAppToMenu()
        val settings = openSettings(master)
        // With this on, the shadow starts only intents that resolve to a registered activity, and
        // nothing here handles the mail intent.
        shadowOf(app).checkActivities(true)

        settings.requireView().findViewById<View>(R.id.buyItemsButton).performClick()

        assertNull(shadowOf(master).nextStartedActivity)
        // The dialog must still be shown after the failed launch.
        assertTrue(settings.isAdded)
    }

    /** DialogController ends the process with exitProcess; the test's JVM must outlive it. */
    private class ExitCaught : SecurityException()

    @Test
    fun withdrawingTheConsentClosesTheAppAndTheNextStartAsksAgain() {
        val master = startAppToMenu()
        val settings = openSettings(master)
        settings.requireView().findViewById<View>(R.id.privacy_button).performClick()
        idle()
        val privacy = settings.childFragmentManager.findFragmentByTag("PRIVACY_SETTINGS")!!
        privacy.requireView().findViewById<View>(R.id.declinePolicyButton).performClick()
        idle()
        val confirm = privacy.childFragmentManager.findFragmentByTag("CONSENT_WITHDRAW_DIALOG")!!

        /**
         * Allows every permission except process exit, which throws ExitCaught out of the click
         * handler so the JVM keeps running.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitCaught()
        })
        try {
            confirm.requireView().findViewById<View>(R.id.confirm_button).performClick()
            // Reached only if the click returned without trying to exit.
            throw AssertionError("the app did not close")
        } catch (expected: ExitCaught) {
        } finally {
            // Removed in finally, so the manager does not outlive this test even when an assertion
            // fails.
            System.setSecurityManager(null)
        }
        /**
         * The activity is expected to start finishing before the exit call.
         */
        assertTrue(master.isFinishing)

        val splash = restart()
        /**
         * Withdrawn consent was stored, so the next start shows the consent dialog again.
         */
        assertNotNull(splash.supportFragmentManager.findFragmentByTag("CONSENT_ASKER_DIALOG_TAG"))
    }
}
