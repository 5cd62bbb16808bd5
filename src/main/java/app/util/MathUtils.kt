/*
 * Repeated multiplication: pow(10, 3) is 1000, and exponent 0 gives 1.
 */
package app.util

/**
 * base raised to a non-negative whole exponent, in Long arithmetic.
 */
fun pow(base: Long, exponent: Int): Long {
    var result = 1L
    repeat(exponent) { result *= base }
    return result
}
