/*
 * Maps every pairing of a price level and a premium product to a store SKU string, and maps SKU
 * strings back to products. The class is pinned to the first price level: firstLevelSkus lists
 * that level's SKUs, while allSkus gathers every level's SKUs so that a SKU from any level is
 * recognised. Both sets and packForSku read the same skuOf table, and instances hold no mutable
 * state.
 */
package app.billing

class ProductCatalog {

    /**
     * Fixed level read by firstLevelSkus and by the first pass of packForSku; changing it changes
     * which SKUs are offered.
     */
    private val priceLevel = PriceLevel.PRICE_LEVEL_1

    /**
     * skuOf gives 16 distinct strings at this level, so the set holds 16 entries.
     */
    val firstLevelSkus: Set<String> = PremiumProduct.values().map { skuOf(priceLevel, it) }.toSet()

    /**
     * Strings repeated across levels collapse in the set: 3 levels times 16 products is 48 pairs,
     * but PREMIUM_FOREVER and both slot spin packs use one string at every level, leaving 39 + 3 =
     * 42 entries.
     */
    val allSkus: Set<String> = run {
        val result = mutableSetOf<String>()
        PriceLevel.values().forEach { level ->
            PremiumProduct.values().forEach { product -> result += skuOf(level, product) }
        }
        result.toSet()
    }

    /**
     * Both whens are exhaustive, so adding a level or product will not compile until a string is
     * given here; at level 3 chip packs 1 to 5 get strings ending in 7 to 11, so a suffix need not
     * match the product number.
     */
    private fun skuOf(level: PriceLevel, product: PremiumProduct): String =
        when (level) {
            PriceLevel.PRICE_LEVEL_1 -> when (product) {
                PremiumProduct.CHIP_PACK_1 -> "com.dorvato.poker.price_level_1_chip_pack_1"
                PremiumProduct.CHIP_PACK_2 -> "com.dorvato.poker.price_level_1_chip_pack_2"
                PremiumProduct.CHIP_PACK_3 -> "price_level_1_chip_pack_3"
                PremiumProduct.CHIP_PACK_4 -> "price_level_1_chip_pack_4"
                PremiumProduct.CHIP_PACK_5 -> "price_level_1_chip_pack_5"
                PremiumProduct.GOLD_PACK_1 -> "price_level_1_gold_pack_1"
                PremiumProduct.GOLD_PACK_2 -> "price_level_1_gold_pack_2"
                PremiumProduct.GOLD_PACK_3 -> "price_level_1_gold_pack_3"
                PremiumProduct.GOLD_PACK_4 -> "price_level_1_gold_pack_4"
                PremiumProduct.GOLD_PACK_5 -> "price_level_1_gold_pack_5"
                PremiumProduct.SPIN_PACK_1 -> "price_level_1_spin_pack_1"
                PremiumProduct.SPIN_PACK_2 -> "price_level_1_spin_pack_2"
                PremiumProduct.SPIN_PACK_3 -> "price_level_1_spin_pack_3"
                PremiumProduct.SLOT_SPIN_PACK_1 -> "price_level_1_slot_spin_pack_1"
                PremiumProduct.SLOT_SPIN_PACK_2 -> "price_level_1_slot_spin_pack_2"
                PremiumProduct.PREMIUM_FOREVER -> "com.dorvato.poker.premium_forever"
            }
            PriceLevel.PRICE_LEVEL_2 -> when (product) {
                PremiumProduct.CHIP_PACK_1 -> "price_level_2_chip_pack_1"
                PremiumProduct.CHIP_PACK_2 -> "price_level_2_chip_pack_2"
                PremiumProduct.CHIP_PACK_3 -> "price_level_2_chip_pack_3"
                PremiumProduct.CHIP_PACK_4 -> "price_level_2_chip_pack_4"
                PremiumProduct.CHIP_PACK_5 -> "price_level_2_chip_pack_5"
                PremiumProduct.GOLD_PACK_1 -> "price_level_2_gold_pack_1"
                PremiumProduct.GOLD_PACK_2 -> "price_level_2_gold_pack_2"
                PremiumProduct.GOLD_PACK_3 -> "price_level_2_gold_pack_3"
                PremiumProduct.GOLD_PACK_4 -> "price_level_2_gold_pack_4"
                PremiumProduct.GOLD_PACK_5 -> "price_level_2_gold_pack_5"
                PremiumProduct.SPIN_PACK_1 -> "price_level_2_spin_pack_1"
                PremiumProduct.SPIN_PACK_2 -> "price_level_2_spin_pack_2"
                PremiumProduct.SPIN_PACK_3 -> "price_level_2_spin_pack_3"
                // These repeat the level 1 slot spin strings, so the two slot spin packs have the
                // same SKUs at every level.
                PremiumProduct.SLOT_SPIN_PACK_1 -> "price_level_1_slot_spin_pack_1"
                PremiumProduct.SLOT_SPIN_PACK_2 -> "price_level_1_slot_spin_pack_2"
                PremiumProduct.PREMIUM_FOREVER -> "com.dorvato.poker.premium_forever"
            }
            PriceLevel.PRICE_LEVEL_3 -> when (product) {
                PremiumProduct.CHIP_PACK_1 -> "com.dorvato.poker.chip_pack_7"
                PremiumProduct.CHIP_PACK_2 -> "com.dorvato.poker.chip_pack_8"
                PremiumProduct.CHIP_PACK_3 -> "com.dorvato.poker.chip_pack_9"
                PremiumProduct.CHIP_PACK_4 -> "com.dorvato.poker.chip_pack_10"
                PremiumProduct.CHIP_PACK_5 -> "com.dorvato.poker.chip_pack_11"
                PremiumProduct.GOLD_PACK_1 -> "com.dorvato.poker.gold_pack_1"
                PremiumProduct.GOLD_PACK_2 -> "com.dorvato.poker.gold_pack_2"
                PremiumProduct.GOLD_PACK_3 -> "com.dorvato.poker.gold_pack_3"
                PremiumProduct.GOLD_PACK_4 -> "com.dorvato.poker.gold_pack_4"
                PremiumProduct.GOLD_PACK_5 -> "com.dorvato.poker.gold_pack_5"
                PremiumProduct.SPIN_PACK_1 -> "com.dorvato.poker.spin_pack_1"
                PremiumProduct.SPIN_PACK_2 -> "com.dorvato.poker.spin_pack_2"
                PremiumProduct.SPIN_PACK_3 -> "com.dorvato.poker.spin_pack_3"
                PremiumProduct.SLOT_SPIN_PACK_1 -> "price_level_1_slot_spin_pack_1"
                PremiumProduct.SLOT_SPIN_PACK_2 -> "price_level_1_slot_spin_pack_2"
                PremiumProduct.PREMIUM_FOREVER -> "com.dorvato.poker.premium_forever"
            }
        }

    /**
     * Checks pinned-level SKUs first, then every level in declaration order with each product in
     * order, returning the first match; an unknown string throws IllegalStateException carrying
     * the sku, while "price_level_2_gold_pack_3" misses the first pass and resolves at level 2 to
     * GOLD_PACK_3.
     */
    fun packForSku(sku: String): PremiumProduct =
        PremiumProduct.values().firstOrNull { skuOf(priceLevel, it) == sku }
            ?: PriceLevel.values().asSequence().flatMap { l ->
                PremiumProduct.values().asSequence().map { p -> l to p }
            }.firstOrNull { (l, p) -> skuOf(l, p) == sku }?.second
            ?: throw IllegalStateException(sku)
}
