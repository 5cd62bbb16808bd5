/*
 * Checks RewardTicketGrant over a spin-ticket counter and a rewarded-video show history, both kept
 * in Robolectric shared preferences. A listener registered before the reward records each next
 * show time the grant reports. After one rewarded video, the counter should hold one ticket, and
 * both the recorded time and nextShowTime should equal the history's usual show time.
 */
package spin

import android.content.Context
import app.ads.timing.ShowHistory
import app.counter.CounterModel
import app.counter.CounterPrefs
import app.storage.SharedPrefsStore
import com.dorvato.poker.anotherclean.rewardedvideo.repository.RewardedVideoRepoImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RewardTicketGrantTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    @Test
    fun watchedVideoGrantsOneTicketAndTellsTheNextShowTime() {
        val tickets = CounterModel(CounterPrefs(prefs("SPIN_TICKET_HOLDER_PREFS_NAME")))
        val videos = ShowHistory(RewardedVideoRepoImpl(prefs("REWARDED_VIDEO_PREFS_NAME")))
        val grant = RewardTicketGrant(tickets, videos)
        val shownTimes = mutableListOf<Long>()
        grant.addListener(object : CytaZaModel.Listener {
            override fun onNextShowTimeChanged(time: Long) {
                shownTimes.add(time)
            }
        })
        // Before any reward, one video remains available.
        assertEquals(1L, grant.getRemainingVideos())

        grant.rewardWithTicket()

        assertEquals(1, tickets.count)
        // A single notification is expected, carrying the usual show time.
        assertEquals(listOf(videos.usualShowTime()), shownTimes)
        assertEquals(videos.usualShowTime(), grant.nextShowTime)
    }
}
