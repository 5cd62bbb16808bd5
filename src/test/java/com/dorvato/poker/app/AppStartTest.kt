/*
 * Robolectric checks of the app's start path: a first start shows the consent dialog on
 * SplashActivity, and accepting it finishes the splash and opens MasterScreenActivity with the
 * main menu. A start with the consent already stored skips the dialog, and chips found in
 * files/data appear on the master screen. Each test stores its state first and calls
 * PokerApp.onCreate again where that state must be read. It then drives the activities by hand
 * with setup() and main-looper idling, with WorkManager started before and stopped after every
 * test.
 */
package com.dorvato.poker.app

import testsupport.startWorkManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import java.io.File
import org.json.JSONObject
import app.buttons.MainMenuFragment
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import app.privacy.policy.PolicyStorage
import app.storage.SharedPrefsStore
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

// The app's start builds the player-info client; okhttp must pick the JDK's TLS, as the
// player-info test does, since it keeps the first platform it finds.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppStartTest {
    /**
     * The member takes no parameters, so this one-argument call resolves to the imported
     * testsupport function instead of calling itself.
     */
    @Before
    fun startWorkManager() = startWorkManager(RuntimeEnvironment.getApplication())

    /**
     * Qualified with its package because an unqualified stopWorkManager() here would resolve to
     * this member and recurse.
     */
    @After
    fun stopWorkManager() = testsupport.stopWorkManager()

    /**
     * A landscape screen 800 by 400 dp wide, with native graphics, so the closing check measures
     * where the shop and settings buttons land in a laid-out window.
     */
    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun firstStartAsksConsentThenOpensTheMainMenu() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val dialog = splash.supportFragmentManager.findFragmentByTag("CONSENT_ASKER_DIALOG_TAG")
        assertNotNull(dialog)
        dialog!!.requireView().findViewById<View>(R.id.button_rate).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(splash.isFinishing)
        // The intent the splash started is reused to build the master screen, so it is created
        // from exactly what the splash sent.
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MasterScreenActivity::class.java.name, next.component!!.className)

        val master = Robolectric.buildActivity(MasterScreenActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(master.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainMenuFragment)
        // a new player's 50000 chips and first level
        assertEquals("50K", master.findViewById<TextView>(R.id.money_text).text.toString())
        assertEquals("Level 1", master.findViewById<TextView>(R.id.main_menu_level_text).text.toString())
        // on a phone-sized screen the balances leave room for the shop and the settings
        val windowWidth = master.window.decorView.width
        for (id in listOf(R.id.store_button, R.id.settings_button)) {
            val button = master.findViewById<View>(id)
            // getLocationInWindow fills x then y, and only x is checked: each button must start at
            // or right of 0 and end within the decor view's width, so neither is pushed off
            // screen.
            val at = IntArray(2).also { button.getLocationInWindow(it) }
            assertTrue(button.isShown && at[0] >= 0 && at[0] + button.width <= windowWidth)
        }
    }

    @Test
    fun aSecondStartGoesStraightToTheMenu() {
        val app = RuntimeEnvironment.getApplication() as PokerApp
        // The test relies on the app reading the consent from this preferences name; the stored
        // acceptance is what lets the splash skip the dialog.
        PolicyStorage(SharedPrefsStore(app.getSharedPreferences("CONSENT_PREFS_NAME", 0))).setPolicyAccepted(true)
        app.onCreate() // the next process start, with the consent stored

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertNull(splash.supportFragmentManager.findFragmentByTag("CONSENT_ASKER_DIALOG_TAG"))
        assertTrue(splash.isFinishing)
        assertEquals(MasterScreenActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUpdateFromTheOldVersionKeepsThePlayersChips() {
        val app = RuntimeEnvironment.getApplication() as PokerApp
        // the old version kept the chips in files/data
        File(app.filesDir, "data").writeText(JSONObject().put("1",
            """{"id":1,"money":123456,"lastHourGiftTakeTime":0,"consumedTokens":[]}""").toString())
        // Both the consent and the chips file are in place before onCreate runs again, so the
        // start goes past the consent step with the file already written.
        PolicyStorage(SharedPrefsStore(app.getSharedPreferences("CONSENT_PREFS_NAME", 0))).setPolicyAccepted(true)
        app.onCreate() // the first start of the new version

        val master = Robolectric.buildActivity(MasterScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The stored 123456 chips show as "123.4K": one decimal, cut rather than rounded, since
        // rounding would give 123.5K.
        assertEquals("123.4K", master.findViewById<TextView>(R.id.money_text).text.toString())
    }
}
