/*
 * Final money, per-player money changes and revealed pocket cards.
 */
package app.poker.game

data class GameResult(
    val resultMoneys: List<Money>,
    val moneyDiffs: List<Money?>,
    val playersPocketCards: List<PocketCards?>
)
