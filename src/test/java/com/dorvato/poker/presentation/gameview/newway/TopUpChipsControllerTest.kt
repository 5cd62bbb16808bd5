/*
 * Checks TopUpChipsController, which owns a next-deal view and a TopUpChipsButton and shows, hides
 * and fills them from the boosts it is given. Clicks reach the listener only while the controller
 * has shown the views. setBoosts can change the button while they are on screen. Each step is
 * followed by a second of main-looper time so the visibility changes have run.
 */
package com.dorvato.poker.presentation.gameview.newway

import android.os.Looper
import android.view.View
import android.widget.TextView
import boost.Boost
import boost.TopUpBoost
import com.dorvato.poker.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TopUpChipsControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val nextDeal = View(context)
    private val topUp = TopUpChipsButton(context)
    /**
     * The controller gets the two views it controls; neither is attached to a window.
     */
    private val controller = TopUpChipsController(nextDeal, topUp)
    private val events = mutableListOf<Any>()

    init {
        controller.setListener(object : TopUpChipsController.Listener {
            override fun onNextDeal() {
                events += "next deal"
            }

            override fun onBoostSelected(boost: Boost) {
                events += boost
            }
        })
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aFoldedHeroGetsTheNextDealAndTheOfferedTopUp() {
        val boost = TopUpBoost(500, 1, true)
        controller.setBoosts(listOf(boost))
        // hidden: nothing reacts yet
        nextDeal.performClick()
        topUp.performClick()
        // Before show() both views ignore clicks, so the boost set above is not yet sent.
        assertEquals(emptyList<Any>(), events)

        controller.show()
        settle()
        assertEquals(View.VISIBLE, nextDeal.visibility)
        assertEquals(View.VISIBLE, topUp.visibility)
        assertEquals("+500 chips", topUp.findViewById<TextView>(R.id.topUpChipsButtonText).text.toString())
        // With the third TopUpBoost argument true the gift icon shows and the video icon stays
        // invisible; with false, as in the next test, the video icon shows.
        assertEquals(View.VISIBLE, topUp.findViewById<View>(R.id.topUpChipsGift).visibility)
        assertEquals(View.INVISIBLE, topUp.findViewById<View>(R.id.topUpChipsVideo).visibility)
        topUp.performClick()
        nextDeal.performClick()
        assertEquals(listOf(boost, "next deal"), events)

        controller.hide()
        settle()
        assertEquals(View.INVISIBLE, nextDeal.visibility)
        assertEquals(View.INVISIBLE, topUp.visibility)
    }

    @Test
    fun theTopUpGoesAwayWhenNoLongerOffered() {
        controller.setBoosts(listOf(TopUpBoost(2000, 1, false)))
        controller.show()
        settle()
        assertEquals(View.VISIBLE, topUp.findViewById<View>(R.id.topUpChipsVideo).visibility)
        // Emptying the boosts while shown hides only the top-up button; the next-deal view stays,
        // and the hidden button no longer sends clicks.
        controller.setBoosts(emptyList())
        settle()
        assertEquals(View.INVISIBLE, topUp.visibility)
        assertEquals(View.VISIBLE, nextDeal.visibility)
        topUp.performClick()
        assertEquals(emptyList<Any>(), events)
    }
}
