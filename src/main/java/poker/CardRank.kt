/*
 * Thirteen ranks, so ordinal runs from 0 for TWO to 12 for ACE.
 */
package poker

/**
 * Card ranks in ascending order, so ordinal order (and `>`, `..`) follows rank strength.
 */
enum class CardRank {
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE
}
