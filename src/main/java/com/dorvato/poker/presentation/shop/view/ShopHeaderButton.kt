/*
 * A clickable shop header tab whose background, label, text color and underline all come from
 * ShopHeaderButton styleable attributes set in XML layouts.
 */
package com.dorvato.poker.presentation.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvato.poker.R
import app.ui.widgets.StyledAttributes

class ShopHeaderButton
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_header_button, this)

        // Attributes are read by styleable index: 3 is the background resource, 2 the text, 1 the
        // text color and 0 the underline resource. These indexes must match the attribute order in
        // the ShopHeaderButton declare-styleable.
        StyledAttributes(context, attrs, R.styleable.ShopHeaderButton).run {
            findViewById<View>(R.id.panel_background).setBackgroundResource(getResourceIdAttr(3))
            findViewById<TextView>(R.id.text).text = getStringAttr(2)
            findViewById<TextView>(R.id.text).setTextColor(getColorAttr(1))
            findViewById<View>(R.id.button_underline).setBackgroundResource(getResourceIdAttr(0))
        }

        // The whole FrameLayout takes presses, not only its inner views.
        isClickable = true
    }
}
