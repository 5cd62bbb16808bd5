/*
 * Diffs equal to the first diff get the count of zero result moneys; every other diff gets zero.
 */
package app.gamesession

import app.poker.game.GameResult

fun GameResult.relativeIndexes(): List<Int> {
    val zeroResultsCount = resultMoneys.count { it == 0L }
    val winnerDiff = moneyDiffs.first()
    return moneyDiffs.map { if (it == winnerDiff) zeroResultsCount else 0 }
}
