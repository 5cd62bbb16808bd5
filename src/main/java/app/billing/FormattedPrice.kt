/*
 * Holds the display string as given; price and text() both return it unchanged.
 */
package app.billing

/**
 * A price as the store formats it for display, e.g. "$0.99".
 */
data class FormattedPrice(val formatted: String) {
    val price: String get() = formatted

    fun text(): String = formatted
}
