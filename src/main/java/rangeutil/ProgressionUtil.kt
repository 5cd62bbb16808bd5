/*
 * Both ends are reduced modulo the step with mod, which stays in 0 until b even for negatives, and
 * the last element is then found by stepping back from end. A zero step throws.
 */
package rangeutil

// Last element of the progression start..end with the given step: the value that a walk from
// start in whole steps reaches last without passing end. Used by ranges.CharProgression.

private fun mod(a: Int, b: Int): Int {
    val m = a % b
    return if (m >= 0) m else m + b
}

// (a - b) mod c, computed without overflow of a - b.
private fun differenceModulo(a: Int, b: Int, c: Int): Int = mod(mod(a, c) - mod(b, c), c)

fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // Start 0, end 10, step 3: (10 − 0) mod 3 is 1, so the last element is 9. An empty progression
    // returns end unchanged.
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
