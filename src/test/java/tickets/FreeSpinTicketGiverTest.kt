/*
 * Checks FreeSpinTicketGiver over a ticket counter and a store, each on its own preferences file.
 * The giver watches the counter: using the last ticket starts a four-hour timer, and a giver built
 * later pays a ticket if the stored end time has passed.
 */
package tickets

import android.content.Context
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.garrelin.GarreLinTicketGiver.TicketState
import app.garrelin.GarreLinTicketStore
import app.storage.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FreeSpinTicketGiverTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private val tickets = CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME")))
    private val store = GarreLinTicketStore(prefs("FREE_SPIN_TICKET_GIVER_PREFS_NAME"))

    @Test
    fun usingTheLastTicketStartsTheCooldownAndItsEndGivesOneTicket() {
        // With one ticket held, the giver starts in NONE.
        tickets.increment(1)
        val giver = FreeSpinTicketGiver(tickets, store)
        assertEquals(TicketState.NONE, giver.state)

        tickets.decrement()
        assertEquals(TicketState.TIMER, giver.state)
        // Dropping to zero tickets starts a 4 * 3600_000 = 14_400_000 ms timer. The 5000 ms slack
        // covers the time spent since the timer started.
        assertTrue(giver.timeLeft in 4 * 3600_000L - 5000..4 * 3600_000L)

        // A cooldown that ended while the app was closed pays out on the next start.
        store.setNextGarreLinTicketTime(System.currentTimeMillis() - 1)
        // An end time one millisecond past makes the new giver add one ticket during its
        // construction, taking the count from 0 to 1 and the state back to NONE.
        val restarted = FreeSpinTicketGiver(tickets, store)
        assertEquals(1, tickets.count)
        assertEquals(TicketState.NONE, restarted.state)
    }
}
