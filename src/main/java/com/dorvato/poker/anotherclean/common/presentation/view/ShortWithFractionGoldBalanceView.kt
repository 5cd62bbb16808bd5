/*
 * GoldBalanceView whose text comes from NumberFormatter.formatCompactDecimalInContext with the
 * view's context. The JvmOverloads constructor allows inflation from XML.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import app.ui2.NumberFormatter

class ShortWithFractionGoldBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GoldBalanceView(context, attrs, defStyleAttr) {

    override fun formatValue(value: Long): String {
        return NumberFormatter.formatCompactDecimalInContext(value, context)
    }
}
