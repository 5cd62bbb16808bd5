/*
 * No-op ProbabilityAdjuster: any probability, for any type including null, comes back as given, so
 * 0.7 stays 0.7.
 */
package app.holdem

/**
 * Leaves every probability as it is and keeps no history.
 */
class DefaultProbabilityAdjuster : ProbabilityAdjuster {
    override fun applyResult(type: Any?, adjusterResult: ProbabilityAdjusterResult) {}

    override fun adjustProbability(type: Any?, probability: Float): Float = probability
}
