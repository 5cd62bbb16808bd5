/*
 * Starts the app with a stored avatar index and checks that the same avatar drawable is drawn on
 * the menu, in the summary dialog and at seat1 of a cash table. CircleImageView keeps only a
 * scaled bitmap, so shown() reaches through the view's private paint to its shader's bitmap and
 * reads the resource name Robolectric records for decoded bitmaps. The expected name comes from a
 * fresh AvatarManager over the same preferences, after the app has built its split tests.
 */
package app.avatar

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import android.view.View
import androidx.fragment.app.DialogFragment
import app.buttons.MainMenuFragment
import app.resources2.AppContextHolder
import app.resources2.ContextHolder
import app.resources2.StringResource
import app.storage.SharedPrefsStore
import com.dorvato.poker.R
import com.dorvato.poker.presentation.util.views.CircleImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import testsupport.idle
import testsupport.openCashTable
import testsupport.startAppToMenu

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AvatarFromStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() = testsupport.startWorkManager(app)

    @After
    fun stop() = testsupport.stopWorkManager()

    /** The drawable that the circle was cut from: its shader's bitmap was decoded from it, then scaled. */
    private fun shown(view: CircleImageView): String {
        // Reads the private fields paint and mBitmap by reflection; renaming either breaks this
        // helper, not the app.
        val paint = CircleImageView::class.java.getDeclaredField("paint").apply { isAccessible = true }.get(view) as Paint
        val bitmap = BitmapShader::class.java.getDeclaredField("mBitmap").apply { isAccessible = true }.get(paint.shader) as Bitmap
        // The shadow bitmap's description names its source resource; the group captures the entry
        // name after the last slash.
        return Regex("resource:[^ ]*/([a-z0-9_]+)").find(shadowOf(bitmap).description)!!.groupValues[1]
    }

    @Test
    fun theStoredAvatarShowsOnTheMenuInTheSummaryAndAtTheTable() {
        val store = AvatarPrefs(SharedPrefsStore(app.getSharedPreferences("PROFILE_PREFS_NAME", 0)))
        store.setAvatarIndex(3)
        val master = startAppToMenu()
        // the avatar pool depends on the player's split-test group
        val expected = AvatarManager(store, AppContextHolder(app), ContextHolder(app), StringResource(app)).randomAvatar() as AvatarItem
        // Entry names, not ids, are compared, because that is what the regex pulls out.
        val name = app.resources.getResourceEntryName(expected.resId)

        assertEquals(name, shown(master.findViewById(R.id.avatar_image)!!))
        // A click on the avatar sector opens the summary dialog inside MainMenuFragment under the
        // tag SUMMARY_DIALOG.
        master.findViewById<View>(R.id.avatar_sector)!!.performClick()
        idle()
        val menu = master.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainMenuFragment
        val summary = menu.childFragmentManager.findFragmentByTag("SUMMARY_DIALOG")!!
        assertEquals(name, shown(summary.requireView().findViewById(R.id.avatar)))

        (summary as DialogFragment).dismiss()
        idle()
        openCashTable(master)!!
        // The avatar is read from seat1's view.
        assertEquals(name, shown(master.findViewById<View>(R.id.seat1)!!.findViewById(R.id.avatar)))
    }
}
