/*
 * Checks the free slot spin cooldown. The spin count lives in one preferences file and the
 * cooldown expiry in another, and each new SlotSpinTimer reads both when it is built to settle its
 * state. With spins left there is no timer. At zero spins a four-hour timer starts, and a timer
 * found expired refills five spins.
 */
package app.timer2

import android.content.Context
import app.storage.SharedPrefsStore
import app.storage2.MiniSlotStorage
import com.dorvato.poker.anotherclean.slots.repo.SlotSpinHolderRepoImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import slots.SlotSpinState

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlotSpinTimerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    @Test
    fun noSpinsStartFourHourCooldownAndAnExpiredOneGivesFiveSpins() {
        val repo = SlotSpinHolderRepoImpl(prefs("SLOT_SPIN_HOLDER_PREFS_NAME"))
        val spins = SlotSpinState(repo)
        val store = MiniSlotStorage(prefs("FREE_SLOT_SPIN_GIVER_PREFS_NAME"))
        // A new player starts with ten spins and no cooldown.
        assertEquals(10, spins.spinCount)
        assertEquals(SlotSpinTimer.TimerState.NONE, SlotSpinTimer(store, spins).state)

        repo.setMiniSpinCount(0)
        val timer = SlotSpinTimer(store, spins)
        assertEquals(SlotSpinTimer.TimerState.TIMER, timer.state)
        // The remaining time must lie within five seconds below four hours (14,400,000 ms),
        // allowing for the time since the timer started.
        assertTrue(timer.getRemainingMillis() in 4 * 3600_000L - 5000..4 * 3600_000L)

        // An expiry one millisecond in the past means the next timer finds the cooldown over.
        store.expiry = System.currentTimeMillis() - 1
        val restarted = SlotSpinTimer(store, spins)
        // Building the timer alone took the count from 0 to 5 and cleared the timer.
        assertEquals(5, spins.spinCount)
        assertEquals(SlotSpinTimer.TimerState.NONE, restarted.state)
    }
}
