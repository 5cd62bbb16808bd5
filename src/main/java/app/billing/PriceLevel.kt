/*
 * Three ordered price levels; the enum carries no values of its own.
 */
package app.billing

enum class PriceLevel {
    PRICE_LEVEL_1,
    PRICE_LEVEL_2,
    PRICE_LEVEL_3,
}
