/*
 * Builds the hand set for one two-rank combination and suited mode, and rejects equal or reversed
 * ranks.
 */
package app.poker.bot

import poker.CardRank

class RankPairRange(
  firstCardRank: CardRank,
  secondCardRank: CardRank,
  suitedMode: SuitedMode
): HandRange {
  /**
   * hands is initialized before the init block runs, so combosFor is still called when the rank
   * check then throws IllegalStateException.
   */
  override val hands = combosFor(firstCardRank, secondCardRank, suitedMode)

  // the higher rank must come first
  init { check(firstCardRank > secondCardRank) }

  override fun toString(): String = hands.toString()
}
