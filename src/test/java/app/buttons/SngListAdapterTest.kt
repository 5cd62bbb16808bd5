/*
 * Checks that SngListAdapter fills a plain LinearLayout with one row per SngDescriptor. Each row
 * is titled with its city's wheel-segment label, and a click passes that row's descriptor to the
 * callback given at construction.
 */
package app.buttons

import android.widget.LinearLayout
import android.widget.TextView
import app.prize.SngDescriptor
import city.City
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SngListAdapterTest {

    @Test
    fun eachTournamentGetsARowAndAClickReportsItsDescriptor() {
        val context = RuntimeEnvironment.getApplication()
        val container = LinearLayout(context)
        val chosen = mutableListOf<SngDescriptor>()
        val adapter = SngListAdapter(container) { chosen += it }
        val cheap = SngDescriptor(1000L, 0L, 0L, 0L, 5, 1500L, 20L, 10L, City.FIRST)
        val dear = SngDescriptor(50000L, 120000L, 60000L, 30000L, 5, 1500L, 20L, 10L, City.THIRD)
        adapter.populate(listOf(cheap, dear))
        adapter.populate(listOf(cheap, dear))
        // a second populate replaces the rows
        assertEquals(2, container.childCount)
        // Rows follow the list order, so index 1 is dear.
        val row = container.getChildAt(1)
        val title = row.findViewById<TextView>(2131363583).text.toString()
        // The title is the label string that WheelSegmentStyles gives City.THIRD.
        assertEquals(context.getString(app.luckywheel.segments.WheelSegmentStyles.styleFor(City.THIRD).label), title)
        assertTrue(row.findViewById<TextView>(2131363518).text.isNotEmpty())
        row.performClick()
        // Only the clicked row's descriptor is reported.
        assertEquals(listOf(dear), chosen)
    }
}
