/*
 * Builds a SuitedRangeHands whose second-card ranks run from secondCardMinRank up to the constant
 * declared just before firstCardRank.
 */
package app.poker.bot

import poker.CardRank

internal class SuitedKickerRangeHands(
    firstCardRank: CardRank, secondCardMinRank: CardRank, suitedMode: SuitedMode
) : HandRange {
    override val hands: Set<Hand> =
        SuitedRangeHands(
            firstCardRank = firstCardRank,
            secondCardMinRank = secondCardMinRank,
            secondCardMaxRank = CardRank.values()[firstCardRank.ordinal - 1],
            suitedMode = suitedMode
        ).hands

    override fun toString(): String = hands.toString()

    /**
     * hands is built before this check, so a firstCardRank with ordinal 0 fails first on
     * values()[-1].
     */
    init {
        check(firstCardRank > secondCardMinRank)
    }
}
