/*
 * Carries a list of label strings and a jackpot prize index as WheelDialogBase data.
 */
package app.jackpot

data class JackpotPrizes(
    val labels: List<String>,
    val jackpotPrizeIndex: Int
) : WheelDialogBase()
