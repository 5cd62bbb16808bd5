/*
 * The two buy-button looks that a sale item's PurchaseScreenState can carry.
 */
package app.sale

enum class BuyButton {
    USUAL,
    HIGHLIGHT,
}
