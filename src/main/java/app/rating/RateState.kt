package app.rating

/**
 * RatePromptManager's exhaustive when lists None, Idle, InGame and Initial.
 */
internal sealed class RateState

/** Nothing recorded yet: the app was never launched through recordFirstLaunch and is unrated. */
internal object None : RateState()

/** Waiting for the next game. */
internal object Idle : RateState()

/** Rated or just launched: no prompt in this process. */
internal object Initial : RateState()

/** A game started while the player held startTime chips. */
internal data class InGame(val startTime: Long) : RateState()
