/*
 * MoneyBalanceView whose text comes from AmountFormatter.formatGroupedInContext with the view's
 * context. The JvmOverloads constructor allows inflation from XML.
 */
package com.dorvato.poker.anotherclean.common.presentation.view

import android.content.Context
import android.util.AttributeSet
import app.ui2.AmountFormatter

class FullMoneyBalanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MoneyBalanceView(context, attrs, defStyleAttr) {

    override fun formatValue(value: Long): String {
        return AmountFormatter.formatGroupedInContext(value, context)
    }
}
