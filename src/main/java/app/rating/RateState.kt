package app.rating

/**
 * RatePromptManager's exhaustive when lists None, Idle, InGame and Initial.
 */
internal sealed class RateState

/** Nothing recorded yet: no prompt was shown (markRatingShown) and the app is unrated. */
internal object None : RateState()

/** Waiting for the next game. */
internal object Idle : RateState()

/** Rated, or a prompt was shown: no prompt comes. */
internal object Initial : RateState()

/** A game started while the player held startTime chips. */
internal data class InGame(val startTime: Long) : RateState()
