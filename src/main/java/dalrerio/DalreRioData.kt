/*
 * Immutable bet-sizing values for one pane, built by DalreRioFactory, with -1 standing for no slow
 * bar.
 */
package dalrerio

data class DalreRioData (
    val bbMoney: Long,
    val minRaiseMoney: Long,
    val maxRaiseMoney: Long,
    val slowBarMaxMoney: Long,
    val slowBarMinFill: Float,
    val barMarks: Set<DalreRioShortCut>,
    val shortCuts: List<DalreRioShortCut>,
    val mainShortCut: DalreRioShortCut
) {
    init {
        // Both slow-bar fields must be -1 together or neither may be; a mixed pair throws
        // IllegalStateException.
        check (
            (slowBarMaxMoney == -1L && slowBarMinFill == -1f) ||
                    (slowBarMaxMoney != -1L && slowBarMinFill != -1f)
        )
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
