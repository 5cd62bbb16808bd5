/*
 * Maps each store product to a new reward object for its purchase: a chips, gold, spin-ticket or
 * slot-spin amount, or an empty reward.
 */
package app.purchases

import app.base.NonInstantiableBase
import app.base.PurchaseRewardChips
import app.base.PurchaseRewardGold
import app.base.PurchaseRewardNone
import app.base.PurchaseRewardSlotSpins
import app.base.PurchaseRewardSpinTickets
import app.billing.PremiumProduct

/**
 * What each product grants. The chip amounts are the ones the shop shows; PREMIUM_FOREVER grants
 * nothing to a wallet, it removes the ads.
 */
object PurchaseRewardTable {
    /**
     * The when has no else branch and is used as a value, so a product with no branch here does
     * not compile; each call builds a fresh reward object.
     */
    fun rewardFor(product: PremiumProduct): NonInstantiableBase =
        when (product) {
            // Chip amounts are Long, and each pack grants more than the one before, from 300,000
            // chips up to 400,000,000.
            PremiumProduct.CHIP_PACK_1 -> PurchaseRewardChips(300_000L)
            PremiumProduct.CHIP_PACK_2 -> PurchaseRewardChips(2_000_000L)
            PremiumProduct.CHIP_PACK_3 -> PurchaseRewardChips(15_000_000L)
            PremiumProduct.CHIP_PACK_4 -> PurchaseRewardChips(75_000_000L)
            PremiumProduct.CHIP_PACK_5 -> PurchaseRewardChips(400_000_000L)
            PremiumProduct.GOLD_PACK_1 -> PurchaseRewardGold(50L)
            PremiumProduct.GOLD_PACK_2 -> PurchaseRewardGold(175L)
            PremiumProduct.GOLD_PACK_3 -> PurchaseRewardGold(450L)
            PremiumProduct.GOLD_PACK_4 -> PurchaseRewardGold(1_500L)
            PremiumProduct.GOLD_PACK_5 -> PurchaseRewardGold(4_500L)
            PremiumProduct.SPIN_PACK_1 -> PurchaseRewardSpinTickets(5)
            PremiumProduct.SPIN_PACK_2 -> PurchaseRewardSpinTickets(12)
            PremiumProduct.SPIN_PACK_3 -> PurchaseRewardSpinTickets(30)
            PremiumProduct.SLOT_SPIN_PACK_1 -> PurchaseRewardSlotSpins(10)
            PremiumProduct.SLOT_SPIN_PACK_2 -> PurchaseRewardSlotSpins(50)
            // Only PREMIUM_FOREVER maps to the empty reward, so code that grants from this table
            // alone adds nothing to any balance for it.
            PremiumProduct.PREMIUM_FOREVER -> PurchaseRewardNone()
        }
}
