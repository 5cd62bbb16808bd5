/*
 * Boots the whole app to the menu through testsupport helpers, opens a cash table and folds or
 * tops up hand after hand until the interstitial launcher reports ready. It then calls the table's
 * clearTable itself and checks that the overlay dialog appears first and the ad is counted only
 * after more looper time. @Before serves a remote config that allows interstitials, starts
 * WorkManager and stores an ad-eligible player. @After turns the config back off and stops
 * WorkManager, so none of this carries into other tests.
 */
package app.interstitial

import android.view.View
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.cashgamescreen.presentation.view.TalroTixScreenFragment
import com.velvovik.sdk.AdNetworkStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import testsupport.idle
import testsupport.on
import testsupport.openCashTable
import testsupport.restoreRemoteConfig
import testsupport.serveRemoteConfig
import testsupport.startAppToMenu

/**
 * Interstitials at the cash table: none until enough hands were played, then between hands the
 * overlay and the ad. The table waits four minutes of the wall clock (which idle does not move)
 * before it asks for one; the test makes the table's call at that point itself.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class InterstitialFromStartTest {
    @Before
    fun start() {
        AdNetworkStandIn.reset()
        // the remote config turns interstitials on
        serveRemoteConfig(mapOf("INIT_STATUS" to "READY", "IS_ALLOWED_TO_SHOW_INTER_AD" to "true"))
        testsupport.startWorkManager(RuntimeEnvironment.getApplication())
        testsupport.storeAdEligiblePlayer(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        restoreRemoteConfig(mapOf("INIT_STATUS" to "NOT_READY", "IS_ALLOWED_TO_SHOW_INTER_AD" to "false"))
        testsupport.stopWorkManager()
    }

    /**
     * Finds the overlay dialog by its tag and returns null when it is not showing.
     */
    private fun overlay(master: androidx.fragment.app.FragmentActivity) =
        master.supportFragmentManager.findFragmentByTag("INTERSTITIAL_AD_OVERLAY_DIALOG")

    @Test
    fun anInterstitialShowsBetweenHandsOnlyWhenPaced() {
        val master = startAppToMenu()
        idle(1000)
        // The launcher that the readiness checks ask.
        val interstitial = master.interstitialVideoLauncherProvider
        val table = openCashTable(master) as TalroTixScreenFragment
        // no hands played at this table yet: no interstitial
        assertFalse(interstitial.isReady())

        // the hero folds (or tops up) hand after hand until enough were played
        val end = System.currentTimeMillis() + 60_000
        while (!interstitial.isReady() && System.currentTimeMillis() < end) {
            idle(1000)
            // Each round clicks fold or top-up only when on() holds for that view, so a round may
            // click neither, one or both.
            master.findViewById<View>(R.id.foldButton).takeIf { it.on() }?.performClick()
            master.findViewById<View>(R.id.top_up_controller).takeIf { it.on() }?.performClick()
            Thread.sleep(20)
        }
        assertTrue(interstitial.isReady())
        // within the table's first four minutes it asks for none
        assertNull(overlay(master))

        // after them, between hands, the table clears for one: the overlay, then the ad
        table.clearTable()
        // After 3.5 seconds the overlay is on screen but AdNetworkStandIn has not yet counted a
        // show; two more seconds bring the count to one.
        idle(3500)
        assertNotNull(overlay(master))
        assertEquals(0, AdNetworkStandIn.shows)
        idle(2000)
        assertEquals(1, AdNetworkStandIn.shows)
        // and the next one waits
        assertFalse(interstitial.isReady())
    }
}
