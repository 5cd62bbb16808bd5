/*
 * A shop card for one purchase package, drawn entirely from a PurchaseScreenState in setState,
 * with buy presses reported to a ShopPackageListener. Kotlin runs init blocks and property
 * initializers in declaration order, so the layout is inflated before the findViewById properties
 * run, and the buy click listener is set only after buyButton exists. setState writes every view
 * on each call, so one card can be given a new state without leftover content, except where a
 * branch only hides a view.
 */
package com.dorvato.poker.presentation.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.common.presentation.view.FullGoldView
import app.sale.Border
import app.sale.BuyButton
import app.sale.ChipsPileStyle
import app.sale.PurchaseScreenState

class ShopPackageItem
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private companion object

    // While this is null, buy presses do nothing; setListener(null) detaches a listener.
    private var buyListener: ShopPackageListener? = null

    fun setListener(listener: ShopPackageListener?) {
        buyListener = listener
    }

    // This must stay above the property initializers below, since they look up views in the
    // inflated layout.
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_package, this)
    }

    private val backgroundView: View = findViewById(R.id.background)
    private val buyButton: Button = findViewById(R.id.buy_button)
    private val highlightView: View = findViewById(R.id.buy_button_light)

    private val titleText: TextView = findViewById(R.id.main_text)
    private val badgeView: View = findViewById(R.id.loading)

    private val bonusPanel: View = findViewById(R.id.bonus_control)
    private val bonusText: TextView = findViewById(R.id.chips_increase_text)

    private val priceText: TextView = findViewById(R.id.price)
    private val priceBadge: View = findViewById(R.id.price_ornament)

    private val subtitleText: TextView = findViewById(R.id.text)

    private val oldPriceText: TextView = findViewById(R.id.old_price)
    private val goldView: FullGoldView = findViewById(R.id.gold)

    private val chipsImage: ImageView = findViewById(R.id.chips_image)
    private val ribbonImage: ImageView = findViewById(R.id.ribbon_image)

    private val leftOverlay: View = findViewById(R.id.best_value_straight_icon)
    private val rightOverlay: View = findViewById(R.id.most_popular_straight_icon)

    // This comes after the properties, so buyButton is already assigned.
    init {
        buyButton.setOnClickListener { buyListener?.onBuyClicked() }
    }

    fun setState(state: PurchaseScreenState) {
        // Any border value other than the three handled ones throws IllegalStateException with an
        // empty message.
        when (state.border) {
            Border.USUAL_GOLD -> backgroundView.setBackgroundResource(R.drawable.bg_sgp_package_border_gold)
            Border.USUAL_CHIPS -> backgroundView.setBackgroundResource(R.drawable.bg_shop_package_border)
            Border.HIGHLIGHT -> backgroundView.setBackgroundResource(R.drawable.bg_shop_package_border_highlight)
            else -> throw IllegalStateException("")
        }
        // Both variants use the same button background; only the highlight view's visibility
        // differs.
        when (state.buyButton) {
            BuyButton.USUAL -> {
                buyButton.setBackgroundResource(R.drawable.bg_button_sgp_buy);
                highlightView.visibility = View.INVISIBLE
            }

            BuyButton.HIGHLIGHT -> {
                buyButton.setBackgroundResource(R.drawable.bg_button_sgp_buy);
                highlightView.visibility = View.VISIBLE
            }
        }
        buyButton.isEnabled = state.isBuyButtonEnabled
        // state.price goes to the view looked up as main_text, oldMoney to the one looked up as
        // price, and money to old_price.
        titleText.text = state.price
        // Comparing with true shows the loader only for true; false or null hides it.
        badgeView.visibility = if (true == state.isPriceLoaderEnabled) View.VISIBLE else View.INVISIBLE
        if (null != state.saleLabelContent) {
            bonusPanel.visibility = View.VISIBLE
            bonusText.text = state.saleLabelContent
        } else {
            bonusPanel.visibility = View.INVISIBLE
            bonusText.text = ""
        }
        priceText.text = state.oldMoney
        // The badge follows whether oldMoney is present, while the text is set even when it is
        // null.
        if (null != state.oldMoney) priceBadge.visibility = View.VISIBLE
        else priceBadge.visibility = View.INVISIBLE
        subtitleText.text = state.title
        // When money is null the view is hidden but keeps its previous text.
        if (null != state.money) {
            oldPriceText.visibility = View.VISIBLE
            oldPriceText.text = state.money
        } else {
            oldPriceText.visibility = View.INVISIBLE
        }
        if (null != state.gold) {
            goldView.visibility = View.VISIBLE
            goldView.setValueWithAnimation(state.gold, false)
        } else {
            goldView.visibility = View.INVISIBLE
        }
        // The text color is applied whether or not the view is visible.
        if (state.isNeedHighlightMoney) {
            oldPriceText.setTextColor(ResourcesCompat.getColor(resources, R.color.shop_blue_icon, null))
        } else {
            oldPriceText.setTextColor(ResourcesCompat.getColor(resources, R.color.shop_grey_icon, null))
        }
        // Both free video styles share one drawable, and each numbered pile maps one step lower,
        // so CHIPS_PILE_1 uses pile_0. This when has no else branch, so every style must be listed
        // for the code to compile.
        val drawable: Int = when (state.pile) {
            ChipsPileStyle.FREE_VIDEO_CHIPS_PILE -> R.drawable.ic_sgp_free_video_pile
            ChipsPileStyle.FREE_VIDEO_GOLD_PILE -> R.drawable.ic_sgp_free_video_pile
            ChipsPileStyle.CHIPS_PILE_1 -> R.drawable.ic_sgp_chips_pile_0
            ChipsPileStyle.CHIPS_PILE_2 -> R.drawable.ic_sgp_chips_pile_1
            ChipsPileStyle.CHIPS_PILE_3 -> R.drawable.ic_sgp_chips_pile_2
            ChipsPileStyle.CHIPS_PILE_4 -> R.drawable.ic_sgp_chips_pile_3
            ChipsPileStyle.CHIPS_PILE_5 -> R.drawable.ic_sgp_chips_pile_4
            ChipsPileStyle.GOLD_PILE_1 -> R.drawable.ic_sgp_gold_pile_0
            ChipsPileStyle.GOLD_PILE_2 -> R.drawable.ic_sgp_gold_pile_1
            ChipsPileStyle.GOLD_PILE_3 -> R.drawable.ic_sgp_gold_pile_2
            ChipsPileStyle.GOLD_PILE_4 -> R.drawable.ic_sgp_gold_pile_3
            ChipsPileStyle.GOLD_PILE_5 -> R.drawable.ic_sgp_gold_pile_4
        }
        chipsImage.setImageResource(drawable)
        // The gift ribbon and the two corner labels are each shown or hidden from their own flag.
        ribbonImage.visibility = if (state.isNeedGift) VISIBLE else INVISIBLE
        leftOverlay.visibility = if (state.isNeedBestValueLabel) VISIBLE else INVISIBLE
        rightOverlay.visibility = if (state.isNeedMostPopularLabel) VISIBLE else INVISIBLE
        buyButton.text = state.buyButtonText
    }

    interface ShopPackageListener {
        fun onBuyClicked()
    }
}
