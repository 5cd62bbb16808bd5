package app.sale

/**
 * Display snapshot of one sale item. As a data class it compares by all sixteen fields, so copy()
 * with one change gives an unequal state.
 */
data class State(
        val border: Border,
        val buyButton: BuyButton,
        val buyButtonEnabled: Boolean,
        val price: String?,
        val priceLoaderEnabled: Boolean,
        val saleLabelContent: String?,
        val oldMoney: String?,
        val title: String?,
        val money: String?,
        val gold: Long?,
        val needHighlightMoney: Boolean,
        val pile: ChipsPileStyle,
        val needGift: Boolean,
        val needBestValueLabel: Boolean,
        val needMostPopularLabel: Boolean,
        val buyButtonText: String
)
