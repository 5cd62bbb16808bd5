/*
 * Checks the bot's range parser, the board-relative hand classifier, the draw-potential estimate
 * and post-flop range matching, building cards from their printed labels.
 */
package app.poker.bot

import com.dorvato.poker.model.common.game.Card
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesAndClassifierTest {

    /**
     * Looks a card up by its toString label; first throws when no card prints that way.
     */
    private fun card(l: String) = Card.values().first { it.toString() == l }
    private fun hand(a: String, b: String) = Hand(card(a), card(b))
    /**
     * A space-separated board becomes a set, so the order of its cards is lost.
     */
    private fun board(s: String) = s.split(" ").map(::card).toSet()

    @Test
    fun rangeNotationParsesToTheRightCombos() {
        assertEquals(48, RangeParser.parse("77+").hands.size)          // 77..AA: 8 pairs, 6 combos each
        assertEquals(16, RangeParser.parse("A5s-A2s").hands.size)      // 4 kickers, 4 suits
        // KQo is 4 × 3 = 12 off-suit combos; KQ adds the 4 suited ones for 16.
        assertEquals(12, RangeParser.parse("KQo").hands.size)
        assertEquals(16, RangeParser.parse("KQ").hands.size)
        // random covers every two-card combo: 52 × 51 / 2 = 1326.
        assertEquals(1326, RangeParser.parse("random").hands.size)
        val range = RangeParser.parse("77+, A5s-A2s, KQo")
        // dealt order does not matter
        assertTrue(range.hands.contains(hand("3s", "As")))
        assertTrue(range.hands.contains(hand("7c", "7d")))
        assertFalse(range.hands.contains(hand("3s", "Ah")))
        assertFalse(range.hands.contains(hand("6c", "6d")))
        assertFalse(range.hands.contains(hand("Kc", "Qc")))
        // 169 is 13 pairs plus 78 suited and 78 off-suit starting-hand classes.
        assertEquals(169, weights.size)
    }

    @Test
    fun theClassifierTellsHowMuchOfTheHandTheBoardHolds() {
        assertEquals(Combination.PAIR_TOP, evaluate(hand("Ah", "7c"), board("As 9d 4c")))
        assertEquals(Combination.PAIR_SECOND, evaluate(hand("Qh", "Qc"), board("Ks 9d 4c")))
        assertEquals(Combination.PAIR_LOW, evaluate(hand("4h", "7c"), board("As 9d 4c")))
        // The pair is the board's aces, so the hand adds nothing to it.
        assertEquals(Combination.PAIR_ON_BOARD, evaluate(hand("2h", "7c"), board("As Ad 4c")))
        assertEquals(Combination.TWO_PAIR, evaluate(hand("Ah", "9c"), board("As 9d 4c")))
        assertEquals(Combination.FLUSH, evaluate(hand("Ah", "2h"), board("Kh 9h 4h")))
        // the pocket king makes kings full: one board seven is left out of the hand
        assertEquals(Combination.FULL_HOUSE_TRIPLE_PART_BIGGEST, evaluate(hand("Kh", "2c"), board("7s 7d 7c Ks Kd")))
        assertEquals(Combination.HIGH_CARD, evaluate(hand("Ah", "2c"), board("Kh 9d 4s")))
        // A top pair made with a hole card ranks above a pair lying on the board.
        assertEquals(ComparisonResult.FIRST, compareCombinations(Combination.PAIR_TOP, Combination.PAIR_ON_BOARD))
    }

    @Test
    fun potentialCountsTheCardsThatImproveTheHand() {
        // four hearts on the flop: every heart makes a flush
        val flushDraw = estimateHandPotential(hand("Ah", "2h"), board("Kh 9h 4c"), false)
        // 13 hearts minus the four already seen leaves 9 outs, the floor checked here.
        assertTrue(flushDraw >= 9f)
        // With the river dealt no card is still to come, so the potential is 0.
        assertEquals(0f, estimateHandPotential(hand("Ah", "2h"), board("Kh 9h 4c 5d 6s"), false))
    }

    @Test
    fun postFlopRangesBoundCombinationAndPotential() {
        // Matches hands from PAIR_TOP upward with potential at most 5: TWO_PAIR at 1 passes,
        // PAIR_SECOND is too weak, and potential 6 is too high.
        val range = PostFlopHandRange(Combination.PAIR_TOP, maxPotential = 5f)
        assertTrue(range.matches(PostFlopHand(Combination.TWO_PAIR, 1f)))
        assertFalse(range.matches(PostFlopHand(Combination.PAIR_SECOND, 1f)))
        assertFalse(range.matches(PostFlopHand(Combination.TWO_PAIR, 6f)))
        // The compound matches when any of its parts does; here the potential bound lets the hand
        // in, and 4 meets a minimum of 4.
        val any = CompoundPostFlopHandRange.of(NoMatchFilter(), PostFlopHandRange(minPotential = 4f))
        assertTrue(any.matches(PostFlopHand(Combination.HIGH_CARD, 4f)))
    }
}
