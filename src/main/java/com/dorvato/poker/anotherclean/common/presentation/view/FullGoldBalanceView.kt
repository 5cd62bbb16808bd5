/*
 * GoldBalanceView whose text comes from NumberFormatter.formatGroupedInContext with the view's
 * context. The JvmOverloads constructor allows inflation from XML.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import app.ui2.NumberFormatter

class FullGoldBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GoldBalanceView(context, attrs, defStyleAttr) {

    override fun formatValue(value: Long): String {
        return NumberFormatter.formatGroupedInContext(value, context)
    }
}
