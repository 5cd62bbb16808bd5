/*
 * Immutable snapshot of what one purchase item shows: border, button, price, labels, amounts and
 * pile style. Data class equality lets two snapshots be compared field by field.
 */
package app.sale

data class PurchaseScreenState(
        val border: Border,
        val buyButton: BuyButton,
        val isBuyButtonEnabled: Boolean,
        val price: String?,
        val isPriceLoaderEnabled: Boolean,
        val saleLabelContent: String?,
        val oldMoney: String?,
        val title: String?,
        val money: String?,
        val gold: Long?,
        val isNeedHighlightMoney: Boolean,
        val pile: ChipsPileStyle,
        val isNeedGift: Boolean,
        val isNeedBestValueLabel: Boolean,
        val isNeedMostPopularLabel: Boolean,
        val buyButtonText: String
)
