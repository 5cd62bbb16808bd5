/*
 * Checks the cash screen's leave and rebuy dialogs. Each view is set as the activity's content so
 * its fades run. settle then advances the main looper one second, after which visibility and alpha
 * are read. Every button click must reach its own listener method, in order.
 */
package com.dorvato.poker.anotherclean.cashgamescreen.presentation.view

import android.os.Looper
import android.app.Activity
import android.view.View
import com.dorvato.poker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CashDialogsTest {
    // dialogs fade through the view animator, which runs only for views attached to a window
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    /**
     * Makes the view the activity's content, so it is attached to a window, and returns the same
     * view for chaining.
     */
    private fun <T : View> T.attached(): T = also { activity.setContentView(it) }
    /**
     * Filled by the listeners; JUnit builds a new test instance per test, so the lists of
     * different tests don't mix.
     */
    private val events = mutableListOf<String>()

    /**
     * One second on the main looper's clock is treated as long enough for a fade to finish.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun leaveDialogFadesInAndOutAndReportsEachButton() {
        val dialog = LeaveCashDialogView(activity, null).attached()
        val overlay = dialog.findViewById<View>(R.id.id_overlay)
        dialog.setListener(object : LeaveCashDialogView.CashLeaveListener {
            override fun onConfirm() { events += "confirm" }
            override fun onDismiss() { events += "dismiss" }
            override fun onCancel() { events += "cancel" }
        })
        // Before show the overlay is invisible.
        assertEquals(View.INVISIBLE, overlay.visibility)

        dialog.show()
        settle()
        assertEquals(View.VISIBLE, overlay.visibility)
        // Full alpha shows the fade-in ran to its end.
        assertEquals(1f, overlay.alpha)
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        dialog.findViewById<View>(R.id.btn_continue_playing).performClick()
        // The cancel button reports onDismiss and the continue-playing button reports onCancel.
        assertEquals(listOf("confirm", "dismiss", "cancel"), events)

        dialog.hide()
        settle()
        // After the fade-out the overlay is INVISIBLE again, not GONE.
        assertEquals(View.INVISIBLE, overlay.visibility)
    }

    @Test
    fun showingAgainDuringTheFadeOutKeepsTheDialog() {
        val dialog = LeaveCashDialogView(activity, null).attached()
        val overlay = dialog.findViewById<View>(R.id.id_overlay)
        dialog.show()
        settle()
        dialog.hide()
        // back pressed twice quickly: the running fade-out is dropped and the dialog comes back
        dialog.show()
        settle()
        // Visible at full alpha after the second show, where a completed fade-out would have left
        // it invisible.
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(1f, overlay.alpha)
    }

    @Test
    fun rebuyDialogShowsAndReportsRebuyAndCancel() {
        val dialog = RebuyCashDialogView(activity, null).attached()
        // Set invisible first, so the VISIBLE check after show proves that show changed it.
        dialog.visibility = View.INVISIBLE
        dialog.setListener(object : RebuyCashDialogView.RebuyListener {
            override fun onRebuy() { events += "rebuy" }
            override fun onDismiss() { events += "dismiss" }
        })
        dialog.show()
        settle()
        assertEquals(View.VISIBLE, dialog.visibility)
        assertEquals(1f, dialog.alpha)
        dialog.findViewById<View>(R.id.btn_rebuy).performClick()
        dialog.findViewById<View>(R.id.btn_cancel).performClick()
        // The cancel button reports onDismiss here.
        assertEquals(listOf("rebuy", "dismiss"), events)
    }
}
