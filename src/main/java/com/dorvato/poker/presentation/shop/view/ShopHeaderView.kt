/*
 * A two-tab shop header built from four ShopHeaderButton views, one pair per state. Each state
 * shows two of them and hides the other two. Only the first and third buttons forward clicks, to
 * onPrimaryClick and onSecondaryClick. The header starts in the secondary state.
 */
package com.dorvato.poker.presentation.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorvato.poker.R

class ShopHeaderView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val firstButton: ShopHeaderButton
    private val secondButton: ShopHeaderButton
    private val thirdButton: ShopHeaderButton
    private val fourthButton: ShopHeaderButton

    private var listener: ShopHeaderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_header, this)

        firstButton = findViewById(R.id.chip_shop_button)
        secondButton = findViewById(R.id.chip_shop_button2)

        thirdButton = findViewById(R.id.gold_shop_button)
        fourthButton = findViewById(R.id.gold_shop_button2)

        // The second and fourth buttons get no listener here. Clicks made before setListener are
        // ignored.
        firstButton.setOnClickListener { listener?.onPrimaryClick() }
        thirdButton.setOnClickListener { listener?.onSecondaryClick() }

        // The initial state shows the first and fourth buttons, so only the primary click is
        // reachable.
        showSecondaryState()
    }

    // INVISIBLE rather than GONE keeps each button's layout space, so switching states does not
    // shift the header. In this state only the third button, which is visible, can be clicked.
    fun showPrimaryState() {
        secondButton.visibility = VISIBLE
        firstButton.visibility = INVISIBLE
        fourthButton.visibility = INVISIBLE
        thirdButton.visibility = VISIBLE
    }

    fun showSecondaryState() {
        secondButton.visibility = INVISIBLE
        firstButton.visibility = VISIBLE
        fourthButton.visibility = VISIBLE
        thirdButton.visibility = INVISIBLE
    }

    fun setListener(listener: ShopHeaderListener) {
        this.listener = listener
    }

    interface ShopHeaderListener {
        fun onSecondaryClick()
        fun onPrimaryClick()
    }
}
