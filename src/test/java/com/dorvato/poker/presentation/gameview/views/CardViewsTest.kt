/*
 * Checks two card views on a plain activity: BoardView deals board cards in batches, marks the
 * winner's cards and resets, and OpponentOpenedCardsView shows an opponent's two cards and fades
 * them out. Card faces are read back as the resource each ImageView's drawable was created from,
 * where only a BitmapDrawable holding a bitmap counts. A second of main-looper time lets each
 * animation finish before asserting.
 */
package com.dorvato.poker.presentation.gameview.views

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dorvato.poker.R
import com.dorvato.poker.model.common.game.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The card face an image shows, or null when it shows none (cleared to an empty bitmap). */
    private fun View.face(id: Int): Int? =
        findViewById<ImageView>(id).drawable?.takeIf { (it as? BitmapDrawable)?.bitmap != null }
            ?.let { shadowOf(it).createdFromResId }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theBoardDealsStreetByStreetAndMarksTheWinningCards() {
        val board = BoardView(activity, null).also { activity.setContentView(it) }
        var animations = 0
        // Each addCards call fires the listener once, whatever its number of cards: three then one
        // give 2.
        board.setAnimListener { animations++ }
        board.addCards(listOf(Card.CARD_A_S, Card.CARD_K_H, Card.CARD_2_C))
        settle()
        board.addCards(listOf(Card.CARD_T_D))
        settle()
        assertEquals(2, animations)
        assertEquals(R.drawable.card_as, board.face(R.id.board_card_1))
        assertEquals(R.drawable.card_td, board.face(R.id.board_card_4))
        assertEquals(listOf(true, true, true, true, false), listOf(
            R.id.board_card_slot_1, R.id.board_card_slot_2, R.id.board_card_slot_3,
            R.id.board_card_slot_4, R.id.board_card_slot_5
        ).map { board.shown(it) })

        // the winner's hand uses the ace and king: the other cards are dimmed
        board.setMainCards(listOf(Card.CARD_A_S, Card.CARD_K_H))
        board.setWinnerHighlightedCards(listOf(Card.CARD_A_S))
        // Of the four dim overlays the first two stay hidden and the other two show; only the
        // first best-combination marker is set, for the ace.
        assertEquals(listOf(false, false, true, true), listOf(
            R.id.main_card_slot_dim_1, R.id.main_card_slot_dim_2, R.id.main_card_slot_dim_3, R.id.main_card_slot_dim_4
        ).map { board.shown(it) })
        assertEquals(true, board.shown(R.id.des_winner_best_comb_card_slot_1))
        assertEquals(false, board.shown(R.id.des_winner_best_comb_card_slot_2))

        // reset clears both the dealt slots and the dimming.
        board.reset()
        assertEquals(false, board.shown(R.id.board_card_slot_1))
        assertEquals(false, board.shown(R.id.main_card_slot_dim_3))
    }

    @Test
    fun opponentCardsShownDuringTheirFadeOutStay() {
        val cards = OpponentOpenedCardsView(activity, null).also { activity.setContentView(it) }
        cards.showCards(Card.CARD_Q_D, Card.CARD_Q_C)
        settle()
        assertEquals(R.drawable.card_qd, cards.face(R.id.first_card_image))

        // the next showdown starts before the last hand's cards have faded out
        cards.fadeOut()
        // This comes while the fade-out just started is still running and must win: full alpha and
        // the new faces.
        cards.showCards(Card.CARD_7_H, Card.CARD_8_H)
        settle()
        assertEquals(1f, cards.findViewById<View>(R.id.cards_container).alpha)
        assertEquals(R.drawable.card_7h, cards.face(R.id.first_card_image))
        assertEquals(R.drawable.card_8h, cards.face(R.id.second_card_image))

        cards.fadeOut()
        // A fade-out allowed to finish leaves the container transparent and the images cleared, so
        // face returns null.
        settle()
        assertEquals(0f, cards.findViewById<View>(R.id.cards_container).alpha)
        assertNull(cards.face(R.id.first_card_image))
    }
}
