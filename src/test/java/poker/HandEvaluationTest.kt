/*
 * Checks evaluateBest, evaluateHoldem and HandComparator against hands written as space-separated
 * card names. The cards helper maps each name to the Card constant whose toString equals it. The
 * best helper evaluates a whole hand for its best five cards. The tests then read the
 * combination's title and ranks, the cards chosen, and the comparison result.
 */
package poker

import app.poker.HandComparator
import app.poker.HandComparison
import app.poker.HandRank
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.combinationCards
import com.dorvato.poker.model.common.game.evaluateBest
import com.dorvato.poker.model.common.game.evaluateHoldem
import org.junit.Assert.assertEquals
import org.junit.Test

class HandEvaluationTest {

    /**
     * A name that matches no Card makes first throw NoSuchElementException, so a mistyped card
     * fails while the hand is being built.
     */
    private fun cards(s: String) = s.split(" ").map { l -> Card.values().first { it.toString() == l } }

    private fun best(s: String) = evaluateBest(cards(s), 5)

    @Test
    fun sevenCardsAreRankedByTheirBestFiveCards() {
        assertEquals(HandRank.HIGH_CARD, best("Ac Kd 9h 7s 4c 3d 2h").combination.title)
        assertEquals(HandRank.PAIR, best("Ac Ad 9h 7s 4c 3d Jh").combination.title)
        assertEquals(HandRank.TWO_PAIR, best("Ac Ad 9h 9s 4c 4d Jh").combination.title)
        assertEquals(HandRank.THREE_OF_A_KIND, best("Ac Ad Ah 9s 4c 3d Jh").combination.title)
        // A 2 3 4 5 with K and J: the ace plays low to make the straight.
        assertEquals(HandRank.STRAIGHT, best("Ac 2d 3h 4s 5c Kd Jh").combination.title)
        assertEquals(HandRank.FLUSH, best("Ac 2c 3c 4s 5c Kc Jh").combination.title)
        assertEquals(HandRank.FULL_HOUSE, best("Ac Ad Ah 9s 9c 3d 3h").combination.title)
        assertEquals(HandRank.FOUR_OF_A_KIND, best("Ac Ad Ah As 9c 3d Jh").combination.title)
        // Nine to king of clubs is a straight flush; the same run topped by the ace below counts
        // as the royal flush.
        assertEquals(HandRank.STRAIGHT_FLUSH, best("9c Tc Jc Qc Kc 2d 2h").combination.title)
        assertEquals(HandRank.ROYAL_FLUSH, best("Tc Jc Qc Kc Ac 2d 2h").combination.title)
    }

    @Test
    fun theDescriptorPicksTheCardsOfTheCombinationPocketCardsFirst() {
        // Pocket Ah Kd on board As 9c 4d 3s 2h: a pair of aces with kickers K, 9 and 4 in falling
        // order, while the 3 and 2 fall outside the five.
        val descriptor = evaluateHoldem(cards("Ah Kd"), cards("As 9c 4d 3s 2h"), 5)
        assertEquals(listOf(CardRank.ACE, CardRank.ACE, CardRank.KING, CardRank.NINE, CardRank.FOUR),
            descriptor.combination.ranks)
        assertEquals(cards("Ah As"), descriptor.combinationCards)
        // the wheel: ace plays low
        val wheel = best("Ac 2d 3h 4s 5c Kd Jh")
        assertEquals(CardRank.FIVE, wheel.combination.ranks[0])
        assertEquals(cards("Ac"), wheel.cards.takeLast(1))
        // a flush takes the five highest cards of its suit
        assertEquals(cards("Kc Jc 5c 3c 2c"), best("Kc Jc 5c 3c 2c 9d 9h").cards)
    }

    @Test
    fun comparisonFollowsRankThenKickersAndTiesAreEqual() {
        fun cmp(a: String, b: String) = HandComparator.compare(best(a).combination, best(b).combination)
        // The first hand is a club flush (A K 5 3 2), and the second is a 2-to-6 straight, so the
        // first wins.
        assertEquals(HandComparison.FIRST, cmp("Ac 2c 3c 4s 5c Kc Jh", "Ac 2d 3h 4s 5c 6d Jh"))
        // six-high straight beats the wheel
        assertEquals(HandComparison.SECOND, cmp("Ac 2d 3h 4s 5c Kd Jh", "Ac 2d 3h 4s 5c 6d Jh"))
        // same pair, the kicker decides
        assertEquals(HandComparison.SECOND, cmp("Ac Ad 9h 7s 4c 3d 2h", "Ac Ad Th 7s 4c 3d 2h"))
        // the sixth and seventh cards never count
        assertEquals(HandComparison.EQUAL, cmp("Ac Ad Kh Qs Jc 3d 2h", "Ah As Kd Qc Jd 4d 3h"))
    }
}
