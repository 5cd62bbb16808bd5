/*
 * Turns an integer-array encoding of a poker hand into a Combination. Element 0 selects the hand
 * rank, from 1 for high card up to 10 for royal flush, and the later elements are card-rank codes.
 * combinationFromRaw decodes each code through rankFromCode and repeats grouped ranks, so the
 * result lists up to five ranks in the order the encoding gives them. Straights are expanded from
 * their top rank by straightCards. suitFromCode is a separate decoder, and the IntArray extension
 * at the end forwards to combinationFromRaw.
 */
package poker

import app.poker.Combination
import app.poker.HandRank

object HandBuilder {
    /**
     * Each branch reads only the indices it needs, so the array must be at least that long, or an
     * ArrayIndexOutOfBoundsException is thrown. A -1 code is allowed only where no !! follows;
     * elsewhere it throws NullPointerException. A hand-rank code outside 1..10 throws
     * IllegalStateException. For example, [2, 13, 12, 5, 3] gives PAIR with ACE, ACE, KING, SIX,
     * FOUR.
     */
    fun combinationFromRaw(rawCombination: IntArray): Combination {
        return when (rawCombination[0]) {
            // High card reads five ranks at indices 1..5, so the array needs six entries, and the
            // result can hold fewer than five ranks.
            1 -> {
                // Missing kickers (code -1) are left out of the list
                val cards =
                    listOfNotNull(
                        rankFromCode(rawCombination[1]),
                        rankFromCode(rawCombination[2]),
                        rankFromCode(rawCombination[3]),
                        rankFromCode(rawCombination[4]),
                        rankFromCode(rawCombination[5])
                    )
                val combination = HandRank.HIGH_CARD
                Combination(combination, cards)
            }
            2 -> {
                // The pair rank at index 1 is required and written twice. Kickers at 2..4 may be
                // -1 and are then dropped, so the result can be shorter than five.
                val cards =
                    listOfNotNull(
                        rankFromCode(rawCombination[1])!!,
                        rankFromCode(rawCombination[1])!!,
                        rankFromCode(rawCombination[2]),
                        rankFromCode(rawCombination[3]),
                        rankFromCode(rawCombination[4])
                    )
                val combination = HandRank.PAIR
                Combination(combination, cards)
            }
            3 -> {
                // Indices 1 and 2 each give a pair and index 3 the kicker; all three are required.
                val cards = listOf(
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[2])!!,
                    rankFromCode(rawCombination[2])!!,
                    rankFromCode(rawCombination[3])!!
                )
                val combination = HandRank.TWO_PAIR
                Combination(combination, cards)
            }
            4 -> {
                // The triple rank at index 1 appears three times, followed by the two kickers at
                // indices 2 and 3.
                val cards = listOf(
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[2])!!,
                    rankFromCode(rawCombination[3])!!
                )
                val combination = HandRank.THREE_OF_A_KIND
                Combination(combination, cards)
            }
            5 -> {
                val combination = HandRank.STRAIGHT
                // Only the top rank at index 1 is read. For example, code 9 (TEN) expands to TEN,
                // NINE, EIGHT, SEVEN, SIX.
                val cards = straightCards(rankFromCode(rawCombination[1])!!)
                Combination(combination, cards)
            }
            6 -> {
                // A flush has no repeated ranks, so indices 1..5 are copied as given and each must
                // be present.
                val cards = listOf(
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[2])!!,
                    rankFromCode(rawCombination[3])!!,
                    rankFromCode(rawCombination[4])!!,
                    rankFromCode(rawCombination[5])!!
                )
                val combination = HandRank.FLUSH
                Combination(combination, cards)
            }
            7 -> {
                // The triple rank at index 1 appears three times, then the pair rank at index 2
                // twice.
                val cards = listOf(
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[2])!!,
                    rankFromCode(rawCombination[2])!!
                )
                val combination = HandRank.FULL_HOUSE
                Combination(combination, cards)
            }
            8 -> {
                // The quad rank at index 1 appears four times, then the kicker at index 2.
                val cards = listOf(
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[1])!!,
                    rankFromCode(rawCombination[2])!!
                )
                val combination = HandRank.FOUR_OF_A_KIND
                Combination(combination, cards)
            }
            9 -> {
                val combination = HandRank.STRAIGHT_FLUSH
                // Expanded the same way as a plain straight, from the top rank at index 1.
                val cards = straightCards(rankFromCode(rawCombination[1])!!)
                Combination(combination, cards)
            }
            10 -> {
                // The ranks are fixed, so nothing after index 0 is read.
                val cards = listOf(
                    CardRank.ACE,
                    CardRank.KING,
                    CardRank.QUEEN,
                    CardRank.JACK,
                    CardRank.TEN
                )
                val combination = HandRank.ROYAL_FLUSH
                Combination(combination, cards)
            }
            else -> throw IllegalStateException()
        }
    }

    // Code -1 means there is no card
    fun rankFromCode(code: Int): CardRank? {
        // Codes rise with rank, and each numeric rank is one above its code: 1 is TWO, 9 is TEN,
        // and 13 is ACE. Any other value except -1 throws, with the code as the message.
        return when (code) {
            1 -> CardRank.TWO
            2 -> CardRank.THREE
            3 -> CardRank.FOUR
            4 -> CardRank.FIVE
            5 -> CardRank.SIX
            6 -> CardRank.SEVEN
            7 -> CardRank.EIGHT
            8 -> CardRank.NINE
            9 -> CardRank.TEN
            10 -> CardRank.JACK
            11 -> CardRank.QUEEN
            12 -> CardRank.KING
            13 -> CardRank.ACE
            -1 -> null
            else -> throw IllegalArgumentException("$code")
        }
    }

    /**
     * Lists five descending ranks ending at the given top card. FIVE gives the ace-low run with
     * ACE placed last. TWO, THREE and FOUR cannot top a straight, so they throw
     * IllegalStateException.
     */
    private fun straightCards(card: CardRank): List<CardRank> {
        return when (card) {
            CardRank.FIVE -> listOf(
                CardRank.FIVE,
                CardRank.FOUR,
                CardRank.THREE,
                CardRank.TWO,
                CardRank.ACE
            )
            CardRank.SIX -> listOf(
                CardRank.SIX,
                CardRank.FIVE,
                CardRank.FOUR,
                CardRank.THREE,
                CardRank.TWO
            )
            CardRank.SEVEN -> listOf(
                CardRank.SEVEN,
                CardRank.SIX,
                CardRank.FIVE,
                CardRank.FOUR,
                CardRank.THREE
            )
            CardRank.EIGHT -> listOf(
                CardRank.EIGHT,
                CardRank.SEVEN,
                CardRank.SIX,
                CardRank.FIVE,
                CardRank.FOUR
            )
            CardRank.NINE -> listOf(
                CardRank.NINE,
                CardRank.EIGHT,
                CardRank.SEVEN,
                CardRank.SIX,
                CardRank.FIVE
            )
            CardRank.TEN -> listOf(
                CardRank.TEN,
                CardRank.NINE,
                CardRank.EIGHT,
                CardRank.SEVEN,
                CardRank.SIX
            )
            CardRank.JACK -> listOf(
                CardRank.JACK,
                CardRank.TEN,
                CardRank.NINE,
                CardRank.EIGHT,
                CardRank.SEVEN
            )
            CardRank.QUEEN -> listOf(
                CardRank.QUEEN,
                CardRank.JACK,
                CardRank.TEN,
                CardRank.NINE,
                CardRank.EIGHT
            )
            CardRank.KING -> listOf(
                CardRank.KING,
                CardRank.QUEEN,
                CardRank.JACK,
                CardRank.TEN,
                CardRank.NINE
            )
            CardRank.ACE -> listOf(
                CardRank.ACE,
                CardRank.KING,
                CardRank.QUEEN,
                CardRank.JACK,
                CardRank.TEN
            )
            else -> throw IllegalStateException()
        }
    }

    /**
     * Suit codes start at 0, unlike rank codes, which start at 1. Values outside 0..3 throw
     * IllegalArgumentException with no message.
     */
    fun suitFromCode(code: Int): Suit {
        return when (code) {
            0 -> Suit.CLUBS
            1 -> Suit.DIAMONDS
            2 -> Suit.HEARTS
            3 -> Suit.SPADES
            else -> throw IllegalArgumentException()
        }
    }
}

/**
 * Lets callers write raw.toCombination() instead of calling HandBuilder directly.
 */
fun IntArray.toCombination(): Combination = HandBuilder.combinationFromRaw(this)
