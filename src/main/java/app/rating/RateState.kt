package app.rating

/**
 * RatePromptManager's exhaustive when lists None, Idle, InGame and Initial.
 */
internal sealed class RateState
