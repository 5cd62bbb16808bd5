package poker

/** Throws IllegalStateException when the condition does not hold. */
fun assertTrue(condition: Boolean) = check(condition)
