/*
 * An interface for the two rate-prompt thresholds, and a fixed implementation of it.
 */
package app.rating

/**
 * When a rate prompt may come: the time played in this session and the number of sessions.
 */
interface RateBaseRules {
    fun getMinPeriod(): Long

    fun getMinSessionCount(): Int
}

/** Ten minutes into at least the third session. */
class RateBaseRulesImpl : RateBaseRules {
    /**
     * Computed in Long as 10 * 60 * 1000 = 600,000 milliseconds.
     */
    override fun getMinPeriod(): Long = 10 * 60 * 1000L

    override fun getMinSessionCount(): Int = 3
}
