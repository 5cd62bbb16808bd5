package app.jackpot

/**
 * Labels of a usual wheel, one per sector.
 */
data class RangeCriterion(
    val labels: List<String>
) : WheelDialogBase()
