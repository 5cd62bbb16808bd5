/*
 * Checks AvatarManager over its own preferences. Rotating the avatar changes it, tells the
 * listeners and stores it, and the nickname is generated once and kept. A new manager over the
 * same AvatarPrefs stands for a restart, so anything it still returns was stored rather than held
 * in memory. The split tests are built first because the avatar pool depends on the player's
 * split-test group.
 */
package app.avatar

import android.content.Context
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.resources2.AppContextHolder
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.resources2.ContextHolder
import app.resources2.StringResource
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AvatarManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = AvatarPrefs(SharedPrefsStore(context.getSharedPreferences("AVATAR", Context.MODE_PRIVATE)))

    /** The app builds its split tests before anything reads them. */
    @Before
    fun splitTests() {
        val scheme = SplitTestScheme()
        fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        // Only building SplitTestManager matters here; the instance is not kept.
        SplitTestManager(renvitro.SplitTestManager(store("SPLIT"), scheme), scheme, SessionTrackerImpl(SessionTimeStorage(store("SESSION")), 140))
    }

    /**
     * Each call builds a fresh manager over the same preferences.
     */
    private fun manager() = AvatarManager(prefs, AppContextHolder(context), ContextHolder(context), StringResource(context))

    @Test
    fun aNewAvatarReachesItsListenersAndIsKept() {
        val avatars = manager()
        val first = avatars.randomAvatar()
        val heard = mutableListOf<AvatarPick>()
        avatars.addListener(object : AvatarManager.AvatarListener {
            override fun onAvatarChanged(pick: AvatarPick) {
                heard += pick
            }
        })

        // rotateAvatar picks a new avatar and tells the listener once.
        avatars.rotateAvatar()

        val next = avatars.randomAvatar()
        assertNotEquals(first, next)
        assertEquals(listOf(next), heard)
        assertEquals("kept over a restart", next, manager().randomAvatar())
    }

    @Test
    fun thePlayerIsNamedByDefaultUntilANameIsSaved() {
        val avatars = manager()
        // nicknameOrDefault gives "Player" before any name is saved.
        assertEquals("Player", avatars.nicknameOrDefault)
        // A generated nickname is stored once and kept.
        assertTrue(avatars.nickname.matches(Regex("[a-z1-9]{20}")))
        // Twenty characters from a to z and 1 to 9, with no 0; the second manager reads the same
        // stored value.
        assertEquals(avatars.nickname, manager().nickname)
    }
}
