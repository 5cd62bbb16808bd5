package app.ui2

import android.content.Context
import app.util.pow
import kotlin.math.round

object AmountFormatter {

    // Rounds a non-negative amount to its two leading digits.
    fun roundAmount(amount: Long): Long {
        // Throws IllegalStateException for negative amounts.
        check(amount >= 0L)

        return roundToTwoDigits(amount)
    }

    // Keeps the two leading digits of amounts with three or more digits.
    fun roundToTwoDigits(amount: Long): Long {
        var result = amount
        val amountMaxDigits = countDigits(result)

        if (amountMaxDigits >= 3) {
            val multiple = pow(10L, amountMaxDigits - 2)
            // 12,345 has 5 digits, multiple 1,000, 12.345 rounds to 12, giving 12,000. Ties round
            // to even: 125 gives 12.5, then 12, then 120. Rounding can carry: 996 becomes 1,000.
            result = round(result / multiple.toDouble()).toLong() * multiple
        }

        return result
    }

    @JvmStatic
    fun formatCompactDecimalInContext(amount: Long, context: Context): String {
        val language = LanguageDetector.detectLanguage(context)

        return localize(
            NumberFormatter.formatCompactDecimal(amount, language),
            language,
        )
    }

    fun formatCompactInContext(amount: Long, context: Context): String {
        val language = LanguageDetector.detectLanguage(context)

        return localize(
            NumberFormatter.formatCompact(amount, language),
            language,
        )
    }

    // counts the number of digits in whole number given.
    fun countDigits(amount: Long): Int {
        var digits = 0
        var i = amount

        // count the digits
        while (i != 0L) {
            digits += 1
            i /= 10L
        }

        // Zero skips the loop but still has one digit.
        if (digits == 0) {
            return 1
        }

        return digits
    }

    // Prints out given amount of dollars separated by thousands.
    // e.g 360000000 is printed as 360,000,000
    @JvmStatic
    fun formatGroupedInContext(amount: Long, context: Context): String {
        val language = LanguageDetector.detectLanguage(context)

        return localize(
            NumberFormatter.formatGrouped(amount, language),
            language,
        )
    }

    /**
     * Returns the text unchanged.
     */
    private fun localize(text: String, language: Language): String = text
}
