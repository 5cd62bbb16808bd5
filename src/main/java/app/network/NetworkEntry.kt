package app.network

/**
 * Network entry
 */
class NetworkEntry(
    val name: String?,
    private val manager: EquityCalculator,
    private val label: String?,
    private val enabled: Boolean,
    private val priority: Int
)
