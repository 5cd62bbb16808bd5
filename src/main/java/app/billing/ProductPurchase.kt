/*
 * Catalog products, quantity and purchase token for one purchase.
 */
package app.billing

data class ProductPurchase(
    val products: List<PremiumProduct>,
    val quantity: Int,
    val token: String,
)
