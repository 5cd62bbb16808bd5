/*
 * Declares the rate-prompt model. The default members only rename or negate the abstract ones, so
 * an implementation supplies just the abstract members. The property shouldShowRate only reads,
 * while the function of the same name consumes the prompt.
 */
package app.rating

/**
 * Decides when the player is asked to rate the game: after a game that left them with more chips
 * than they started it with, once the rules allow, and never after they rated.
 */
interface RateModel {
    val isInitialState: Boolean

    val isAdSaleActive: Boolean

    /** A prompt is due now. */
    val shouldShowRate: Boolean

    val isRated: Boolean

    /** Takes the due prompt, if any; the next one waits for another game. */
    fun tryConsumeRatePrompt(): Boolean

    /**
     * canShowRate below is the negation of isRated, so it follows whatever this changes.
     */
    fun markRated()

    /** A shown prompt is recorded, so none comes again. */
    fun markRatingShown()

    fun onGameStarted()

    /** The menu's check on each resume: takes the due prompt, if any; the next one waits for another game. */
    fun shouldShowRate() = tryConsumeRatePrompt()

    /** The table's check: a prompt is due now (the menu takes it otherwise). */
    fun shouldAskForRate() = shouldShowRate

    /**
     * Another name for markRatingShown.
     */
    fun markRatePrompted() = markRatingShown()

    /** The rate button stays offered until the player rates. */
    fun canShowRate() = !isRated
}
