/*
 * Checks a SeatView hosted in a bare Robolectric activity: the action plate shows only the latest
 * move, and the nickname and stack land on the name plate. Each step advances the main looper
 * before a visibility is read, so any work the seat has posted has already run.
 */
package com.dorvato.poker.presentation.gameview.views.seat

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorvato.poker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeatViewTest {
    /**
     * The theme is set before the SeatView on the next line is constructed, so the view is created
     * under AppTheme.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
    private val seat = SeatView(activity).also { activity.setContentView(it) }
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Moves the main looper's clock two seconds ahead and runs any delayed work the seat posted in
     * that time.
     */
    private fun settle() = looper.idleFor(Duration.ofSeconds(2))

    private fun plate(id: Int) = seat.findViewById<View>(id).visibility

    @Test
    fun theSeatShowsOnlyItsLastMove() {
        seat.setAction(SeatView.ActionType.RAISE)
        settle()
        assertEquals(View.VISIBLE, plate(R.id.action_rise))

        seat.setAction(SeatView.ActionType.CALL)
        settle()
        assertEquals(View.INVISIBLE, plate(R.id.action_rise))
        assertEquals(View.VISIBLE, plate(R.id.action_call))

        // a fold has no plate of its own and leaves the last one
        seat.setAction(SeatView.ActionType.FOLD)
        settle()
        assertEquals(View.VISIBLE, plate(R.id.action_call))

        seat.hideAction()
        settle()
        assertEquals(View.INVISIBLE, plate(R.id.action_call))
    }

    @Test
    fun theStackIsShownOnTheNamePlate() {
        seat.setMoney(1500)
        seat.setNickname(R.string.bot_name_01)
        assertEquals(1500L, seat.restMoney)
        assertEquals("Alex", seat.findViewById<TextView>(R.id.main_info_plate_name).text.toString())
        // 1500 is shown shortened: 1500 / 1000 = 1.5, written as 1.5K.
        assertEquals("1.5K", seat.findViewById<TextView>(R.id.main_info_plate_money).text.toString())
    }
}
