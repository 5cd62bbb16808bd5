/*
 * Robolectric tests of the split-test chain. The repo renvitro.SplitTestManager stores variants in
 * SharedPreferences and drops old keys. The app.abtest SplitTestManager wraps it with the scheme
 * and a session tracker whose start version limits which tests a player may join. The tests cover
 * that limit, kept variants, refused names, DebugUtils group values and key cleanup.
 */
package app.abtest

import android.content.Context
import app.debug.DebugUtils
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.KeyValueStorage
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplitTestManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A single store shared by every manager a test builds, which is what lets a stored variant
     * carry over from one manager to the next.
     */
    private val splitPrefs: KeyValueStorage = store("SPLIT_TEST_MANAGER_PREFS_NAME")

    private fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /** The app's chain: the stored repo and the scheme under the provider, the player's start version as level. */
    private fun manager(startVersionCode: Int): SplitTestProvider {
        val scheme = SplitTestScheme()
        // startVersionCode goes to the tracker, not to the scheme, and the tests use it as the
        // player's level.
        val tracker = SessionTrackerImpl(SessionTimeStorage(store("SESSION_TRACKER_PREFS_NAME")), startVersionCode)
        return SplitTestManager(renvitro.SplitTestManager(splitPrefs, scheme), scheme, tracker)
    }

    @Test
    fun testsAboveTheStartVersionStayOutAndAssignedVariantsAreKept() {
        val provider = manager(137)
        val frd = provider.getVariant("FRD_137_TEST_NAME")
        assertTrue(frd in listOf("CONTROL", "ENABLED"))
        // A test numbered 138 is above start version 137, so this player gets NO_TEST_GROUP.
        assertEquals("NO_TEST_GROUP", provider.getVariant("ROUND_NUMBERS_138_TEST_NAME"))
        // stored for a level-114 test, but hidden from level 118 on
        assertTrue(splitPrefs.getString("SPLIT_TEST_NAME_KEY_PREFIX_PROFILE_TEST_NAME") in listOf("CONTROL", "ENABLED"))
        assertEquals("NO_TEST_GROUP", provider.getVariant("PROFILE_TEST_NAME"))

        // Five fresh managers on the same prefs all return the first draw, showing that the
        // variant is stored and not drawn again.
        repeat(5) { assertEquals(frd, manager(137).getVariant("FRD_137_TEST_NAME")) }
        assertEquals(29, splitPrefs.getInt("SCHEME_VERSION_KEY", 0))
    }

    @Test
    fun playerFromBeforeATestGetsNoGroupAndTheProfileTestBelowLevel118() {
        val provider = manager(115)
        assertTrue(provider.getVariant("PROFILE_TEST_NAME") in listOf("CONTROL", "ENABLED"))
        // Start version 115 is below the FRD test's 137, so the player gets no group. DebugUtils
        // then returns false, which is both the default here and CONTROL's value.
        assertEquals("NO_TEST_GROUP", provider.getVariant("FRD_137_TEST_NAME"))
        assertEquals(false, DebugUtils.getValueForTestGroup("FRD_137_TEST_NAME", mapOf("ENABLED" to true, "CONTROL" to false), false))
    }

    @Test(expected = IllegalStateException::class)
    fun unknownTestNameIsRefused() {
        // An unknown name throws IllegalStateException instead of falling back to a group.
        manager(139).getVariant("NO_SUCH_TEST_NAME")
    }

    @Test
    fun testGroupValueFollowsTheVariantAndAnUnknownGroupIsReported() {
        // Built for its effect on the shared prefs before the repo below is made; its result is
        // not kept.
        manager(139)
        val values = mapOf("ENABLED" to 2, "CONTROL" to 1)
        val repo = renvitro.SplitTestManager(splitPrefs, SplitTestScheme())
        // The variant is written through the repo directly, skipping the draw, so only the value
        // lookup is under test.
        repo.saveVariant("KNOCKOUT_137_TEST_NAME", "ENABLED")
        assertEquals(2, DebugUtils.getValueForTestGroup("KNOCKOUT_137_TEST_NAME", values, 0))

        // Clearing the log first means the assertion below sees only messages from this lookup.
        ShadowLog.clear()
        repo.saveVariant("KNOCKOUT_137_TEST_NAME", "LEGACY_GROUP")
        // A stored group missing from the values map yields the default 0 and a log entry under
        // the tag throwDebugException.
        assertEquals(0, DebugUtils.getValueForTestGroup("KNOCKOUT_137_TEST_NAME", values, 0))
        assertTrue(ShadowLog.getLogsForTag("throwDebugException").any { "LEGACY_GROUP" in it.msg })
    }

    @Test
    fun oldInstallDropsTheKeysOfEndedTestsThroughTheWholeChain() {
        // Scheme version 1 stands for an old install, so building the repo runs every key cleanup
        // from that version on.
        splitPrefs.putInt("SCHEME_VERSION_KEY", 1)
        splitPrefs.putString("AD_DELAY_TEST_GROUP_KEY", "A")
        splitPrefs.putString("SPLIT_TEST_NAME_KEY_PREFIX_WIN_WEIGHT_TEST_NAME", "A")
        splitPrefs.putString("SPLIT_TEST_NAME_KEY_PREFIX_OFFERWALL_TEST_NAME", "A")
        splitPrefs.putString("SPLIT_TEST_NAME_KEY_PREFIX_KNOCKOUT_137_TEST_NAME", "CONTROL")

        // The constructor alone does the cleanup; no other call happens before the checks.
        renvitro.SplitTestManager(splitPrefs, SplitTestScheme())

        assertFalse(splitPrefs.contains("AD_DELAY_TEST_GROUP_KEY"))
        assertFalse(splitPrefs.contains("SPLIT_TEST_NAME_KEY_PREFIX_WIN_WEIGHT_TEST_NAME"))
        assertFalse(splitPrefs.contains("SPLIT_TEST_NAME_KEY_PREFIX_OFFERWALL_TEST_NAME"))
        // The key of a test still in the scheme survives the cleanup with its value intact.
        assertEquals("CONTROL", splitPrefs.getString("SPLIT_TEST_NAME_KEY_PREFIX_KNOCKOUT_137_TEST_NAME"))
        assertEquals(29, splitPrefs.getInt("SCHEME_VERSION_KEY", 0))
    }
}
