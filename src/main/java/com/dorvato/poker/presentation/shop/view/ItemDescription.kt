/*
 * Immutable data class holding what one shop item shows: border, buy button and chip pile styles,
 * nullable texts and gold amount, display flags and the buy button text.
 */
package com.dorvato.poker.presentation.shop.view

import app.sale.Border
import app.sale.BuyButton
import app.sale.ChipsPileStyle

data class ItemDescription(
    val border: Border,
    val buyButton: BuyButton,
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
    val buyButtonText: String,
)
