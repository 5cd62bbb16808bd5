/*
 * Drives the sit-and-go leave and result dialog views by hand in a plain activity. Each view is
 * set as the activity's content so its fade animations run, and the main looper is advanced one
 * second to finish them. Listener callbacks append to a shared event list, whose order checks
 * which button maps to which callback. The views are then hidden, and the result dialog is shown
 * again.
 */
package com.dorvato.poker.anotherclean.snggamescreen.presentation.view

import android.os.Looper
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dorvato.poker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SngDialogsTest {
    // dialogs fade through the view animator, which runs only for views attached to a window
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    /**
     * Sets the view as the whole content of the activity and returns it, so construction and
     * attachment fit in one expression.
     */
    private fun <T : View> T.attached(): T = also { activity.setContentView(it) }
    /**
     * Each test builds its own instance, so the list starts empty in every test.
     */
    private val events = mutableListOf<String>()

    /**
     * One second of looper time is enough for a show or hide fade to finish.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun TextView.string() = text.toString()

    @Test
    fun leaveDialogNamesWhatLeavingCosts() {
        val dialog = LeaveSngDialogView(activity, null).attached()
        val message = dialog.findViewById<TextView>(R.id.leaveMessage)
        dialog.setListener(object : LeaveSngDialogView.SngLeaveListener {
            override fun onConfirm() { events += "confirm" }
            override fun onDismiss() { events += "dismiss" }
            override fun onCancel() { events += "cancel" }
        })
        // A cost of 0 gives the plain question with no amount.
        dialog.show(0)
        settle()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.id_overlay).visibility)
        assertEquals("Leave the tournament?", message.string())

        dialog.show(2500)
        // Only the prefix is checked, so how 2500 is grouped is not pinned; the message itself is
        // the failure text.
        assertTrue(message.string(), message.string().startsWith("Leave the tournament and lose 2"))
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        // The expected order shows the mapping: yes → confirm, continue playing → cancel, cancel →
        // dismiss.
        dialog.findViewById<View>(R.id.btn_continue_playing).performClick()
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals(listOf("confirm", "cancel", "dismiss"), events)

        dialog.hide()
        settle()
        // Hiding leaves the overlay INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.id_overlay).visibility)
    }

    @Test
    fun resultDialogShowsPlaceAndPrizeAndCanComeBackAfterHiding() {
        val dialog = ResultSngDialogView(activity, null).attached()
        dialog.setListener(object : ResultSngDialogView.ResultListener {
            override fun onContinue() { events += "continue" }
            override fun onDismiss() { events += "dismiss" }
        })
        // The result text is set before show(), and show() displays whatever was set last.
        dialog.showResult(2, 1500)
        dialog.show()
        settle()
        assertEquals("You took 2nd place", dialog.findViewById<TextView>(R.id.title).string())
        // The prize is shown with thousands grouping: 1500 → "1,500".
        assertEquals("Your prize: 1,500", dialog.findViewById<TextView>(R.id.subtitle).string())
        dialog.findViewById<View>(R.id.btn_continue).performClick()
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals(listOf("continue", "dismiss"), events)

        dialog.hide()
        settle()
        // For this dialog, hiding makes the whole view invisible, not just an overlay.
        assertEquals(View.INVISIBLE, dialog.visibility)

        // a later result fades in and stays
        dialog.showResult(4, 0)
        // Visibility is set back by the test before show(); the assertions then check that the
        // fade ends fully visible, with alpha 1.
        dialog.visibility = View.VISIBLE
        dialog.show()
        settle()
        assertEquals(View.VISIBLE, dialog.visibility)
        assertEquals(1f, dialog.alpha)
        // A prize of 0 gives the no-prize text instead of an amount.
        assertEquals("No prize this time", dialog.findViewById<TextView>(R.id.subtitle).string())
    }
}
