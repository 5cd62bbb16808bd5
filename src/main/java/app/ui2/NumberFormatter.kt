/*
 * Turns non-negative amounts into text in one of three shapes: digits grouped by thousands, a
 * whole count with a unit suffix, or a count with one decimal and a unit suffix. Each public
 * formatter either takes a Language or gets one from a Context through LanguageDetector. Private
 * helpers choose the separators and suffix letters for each language. Compact results are built
 * with '.' as the decimal point, which is then swapped for the language's decimal separator.
 */
package app.ui2

import android.content.Context
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// Prints out a number.
object NumberFormatter {

    // Prints out given amount of dollars grouped by thousands.
    // e.g 360000000 is printed as 360,000,000
    fun formatGroupedInContext(amount: Long, context: Context): String {
        // Negative amounts throw IllegalArgumentException, because the loop below would count a
        // minus sign as a digit.
        if (amount < 0L) throw IllegalArgumentException()
        val stringBuilder = StringBuilder(amount.toString())
        val language = LanguageDetector.detectLanguage(context)
        // Insert separator every three digits, starting from the right
        for (i in stringBuilder.length - 4 downTo 0 step 3) {
            // For 1234567 (length 7), i runs 3 then 0, inserting after index 3 and then after
            // index 0, which gives 1,234,567. Working from right to left keeps the lower insert
            // positions valid.
            stringBuilder.insert(i + 1, thousandsSeparator(language))
        }
        return stringBuilder.toString()
    }
    fun formatGrouped(amount: Long, language: Language): String {
        if (amount < 0L) throw IllegalArgumentException()
        val stringBuilder = StringBuilder(amount.toString())
        // Insert separator every three digits, starting from the right
        for (i in stringBuilder.length - 4 downTo 0 step 3) {
            stringBuilder.insert(i + 1, thousandsSeparator(language))
        }
        return stringBuilder.toString()
    }

    // Formats a number in compact form, truncating with a suffix.
    // $745,000 as $745K.
    // $17,000,000 as $17M.
    // $240,000,000,000 as $240B.
    // no decimal separator.
    fun formatCompact(amount: Long, language: Language): String {
        if (amount < 0L) throw IllegalArgumentException()

        val result = StringBuilder()

        // Picks the largest unit with a nonzero whole count and drops the remainder by integer
        // division, so 17,999,999 gives 17M and 999 gets no suffix.
        val trillions = amount / 1_000_000_000_000L
        if (trillions > 0) {
            result.append(trillions)
            result.append(trillionSuffix(language))
        } else {
            val billions = amount / 1_000_000_000L
            if (billions > 0) {
                result.append(billions)
                result.append(billionSuffix(language))
            } else {
                val millions = amount / 1_000_000L
                if (millions > 0) {
                    result.append(millions)
                    result.append(millionSuffix(language))
                } else {
                    val thousands = amount / 1_000L
                    if (thousands > 0) {
                        result.append(thousands)
                        result.append(thousandSuffix(language))
                    } else {
                        result.append(amount)
                    }
                }
            }
        }

        return result.toString().replace(
            '.',
            decimalSeparator(language),
        )
    }

    // Formats a number in compact form with one decimal, truncating with a suffix.
    // $745,500 as $745.5K.
    // $17,000,000 as $17M.
    // $240,000,000,000 as $240B.
    fun formatCompactDecimalInContext(amount: Long, context: Context): String {
        return formatCompactDecimal(
            amount, LanguageDetector.detectLanguage(
                context))
    }

    fun formatCompactDecimal(amount: Long, language: Language): String {
        // Throws IllegalArgumentException with the amount as its message.
        require(amount >= 0L) { amount.toString() }

        val result = StringBuilder()
        if (amount / 1_000_000_000_000L > 0) {
            // Uses the same choice of unit as formatCompact, but divides as a Double and keeps at
            // most one decimal. So 745,500 gives 745.5K, while 17,000,000 gives 17M because '#.#'
            // drops a zero decimal.
            result.append(decimalFormat.format(amount.toDouble() / 1_000_000_000_000L))
            result.append(trillionSuffix(language))
        } else if (amount / 1_000_000_000L > 0) {
            result.append(decimalFormat.format(amount.toDouble() / 1_000_000_000L))
            result.append(billionSuffix(language))
        } else if (amount / 1_000_000L > 0) {
            result.append(decimalFormat.format(amount.toDouble() / 1_000_000L))
            result.append(millionSuffix(language))
        } else if (amount / 1_000L > 0) {
            result.append(decimalFormat.format(amount.toDouble() / 1_000L))
            result.append(thousandSuffix(language))
        } else {
            result.append(amount)
        }

        // DecimalFormat writes '.' because of its English symbols, so this swap turns 745.5K into
        // 745,5K for languages that use a comma decimal separator.
        return result.toString().replace(
            '.',
            decimalSeparator(language),
        )
    }

    /**
     * English symbols fix the decimal point as '.', which the replace above depends on. FLOOR
     * truncates instead of rounding, so 1,999,999 shows as 1.9M rather than 2M.
     */
    private val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale("en"))).apply {
        roundingMode = RoundingMode.FLOOR
    }

    private fun trillionSuffix(language: Language) = when (language) {
        else -> 'T'
    }

    private fun billionSuffix(language: Language) = when (language) {
        // Indonesian uses its own suffix letters, and its billion letter matches the English
        // million letter.
        Language.INDONESIAN -> 'M'
        else -> 'B'
    }

    private fun millionSuffix(language: Language) = when (language) {
        Language.INDONESIAN -> 'J'
        else -> 'M'
    }

    private fun thousandSuffix(language: Language) = when (language) {
        Language.INDONESIAN -> 'R'
        else -> 'K'
    }

    /**
     * Gives the same result as thousandSuffix, but finds the language from a Context first.
     */
    fun thousandSuffixInContext(context: Context) = when (LanguageDetector.detectLanguage(context)) {
        Language.INDONESIAN -> 'R'
        else -> 'K'
    }

    /**
     * This when and the one in decimalSeparator list every Language value with no else branch, so
     * each language must be given a separator in both. Russian, French and Spanish group with a
     * plain space.
     */
    private fun thousandsSeparator(language: Language) = when (language) {
        Language.ENGLISH -> ','
        Language.INDONESIAN,
        Language.GERMAN,
        Language.PORTUGUESE,
        Language.ITALIAN,
        Language.TURKISH -> '.'
        Language.RUSSIAN,
        Language.FRENCH,
        Language.SPANISH -> ' '
    }

    private fun decimalSeparator(language: Language) = when (language) {
        Language.ENGLISH -> '.'
        Language.INDONESIAN,
        Language.RUSSIAN,
        Language.FRENCH,
        Language.GERMAN,
        Language.SPANISH,
        Language.PORTUGUESE,
        Language.ITALIAN,
        Language.TURKISH -> ','
    }

}
