/*
 * The three border looks that a sale item's PurchaseScreenState can carry.
 */
package app.sale

enum class Border {
    USUAL_CHIPS,
    USUAL_GOLD,
    HIGHLIGHT,
}
