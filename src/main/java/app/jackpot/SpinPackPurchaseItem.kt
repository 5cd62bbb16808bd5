/*
 * Holds one spin-pack offer: how many spins it grants and its display price.
 */
package app.jackpot

data class SpinPackPurchaseItem(val spinCount: Int, val price: String)
