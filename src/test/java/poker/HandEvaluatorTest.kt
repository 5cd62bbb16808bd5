/*
 * Checks HandEvaluator on cards numbered 1..52. evaluate scores the best five cards of a hand, and
 * compare returns 1 when the first value wins, 2 when the second does and 0 on a tie.
 */
package poker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class HandEvaluatorTest {
    // Cards are 1..52: rank (card-1)%13+1 with 13 the ace, suit (card-1)/13.
    private fun card(rank: Int, suit: Int) = suit * 13 + rank

    @Test
    fun flushBeatsStraightAndTiesCompareEqual() {
        val flush = intArrayOf(card(2, 0), card(5, 0), card(7, 0), card(9, 0), card(11, 0), card(3, 1), card(4, 2))
        val straight = intArrayOf(card(3, 0), card(4, 1), card(5, 2), card(6, 3), card(7, 1), card(12, 2), card(1, 3))
        val flushValue = HandEvaluator.evaluate(flush, 5)
        val straightValue = HandEvaluator.evaluate(straight, 5)
        assertEquals(1.toByte(), HandEvaluator.compare(flushValue, straightValue))
        assertEquals(2.toByte(), HandEvaluator.compare(straightValue, flushValue))
        // Reversing the cards must give an equal value, so input order does not count.
        assertEquals(0.toByte(), HandEvaluator.compare(flushValue, HandEvaluator.evaluate(flush.reversedArray(), 5)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun threeCardsAreRefused() {
        // Three cards are fewer than the five asked for and must raise IllegalArgumentException.
        HandEvaluator.evaluate(intArrayOf(1, 2, 3), 5)
    }
}
