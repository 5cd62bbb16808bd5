/*
 * Checks that HandDescriber.describe names the best combination of hole cards plus board and
 * starts an equity task whose listener gets its result on the main looper.
 */
package app.gameroom

import android.os.Looper
import app.poker.HandRank
import com.dorvato.poker.model.common.game.Card
import equity.AvgEquityThread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HandDescriberTest {
    /**
     * Splits on single spaces and looks up each label; an unknown label throws.
     */
    private fun cards(s: String) = s.split(" ").map { l -> Card.values().first { it.toString() == l } }

    @Test
    fun theHerosHandIsNamedWithTheBoardAndItsEquityFollows() {
        // With an empty board the hole cards alone decide the result, so pocket aces count as a
        // pair.
        assertEquals(HandRank.PAIR, HandDescriber.describe(cards("Ah Ad"), emptyList()).handDescriptor.combination.title)
        val description = HandDescriber.describe(cards("Ah Kh"), cards("Qh Jh Th 2c"))
        assertEquals(HandRank.ROYAL_FLUSH, description.handDescriptor.combination.title)
        var delivered = -1f
        description.equityTask.setListener(object : AvgEquityThread.EquityListener {
            override fun onEquity(equity: Float) { delivered = equity }
        })
        // join waits for the equity thread to finish, and idling the looper then delivers the
        // listener call it posted.
        description.equityTask.join()
        shadowOf(Looper.getMainLooper()).idle()
        // A royal flush on the board cannot lose, so the delivered equity is 1; the start value of
        // -1 shows whether any call arrived.
        assertEquals(1f, delivered, 0.001f)
    }
}
