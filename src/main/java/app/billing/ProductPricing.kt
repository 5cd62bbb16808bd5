/*
 * getPrice returns a fixed Float for each PremiumProduct through an exhaustive when, so a new enum
 * entry fails compilation until it has a case here. All gold packs and SPIN_PACK_3 map to 0f.
 */
package app.billing

fun getPrice(product: PremiumProduct): Float =
    when (product) {
        PremiumProduct.GOLD_PACK_1 -> 0f
        PremiumProduct.GOLD_PACK_2 -> 0f
        PremiumProduct.GOLD_PACK_3 -> 0f
        PremiumProduct.GOLD_PACK_4 -> 0f
        PremiumProduct.GOLD_PACK_5 -> 0f
        PremiumProduct.CHIP_PACK_1 -> 35f
        PremiumProduct.CHIP_PACK_2 -> 99f
        PremiumProduct.CHIP_PACK_3 -> 190f
        PremiumProduct.CHIP_PACK_4 -> 490f
        PremiumProduct.CHIP_PACK_5 -> 990f
        PremiumProduct.SPIN_PACK_1 -> 69f
        PremiumProduct.SPIN_PACK_2 -> 139f
        PremiumProduct.SPIN_PACK_3 -> 0f
        PremiumProduct.SLOT_SPIN_PACK_1 -> 189f
        PremiumProduct.SLOT_SPIN_PACK_2 -> 790f
        PremiumProduct.PREMIUM_FOREVER -> 110f
    }
